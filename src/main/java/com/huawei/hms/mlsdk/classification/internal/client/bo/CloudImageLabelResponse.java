/*
 * Answer of the cloud label call; only the label list has a getter, and it starts as an empty
 * list.
 */
package com.huawei.hms.mlsdk.classification.internal.client.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the cloud label service.
 */
public class CloudImageLabelResponse {
    private int retCode;

    private String retMsg;

    private List<LabelResult> responses = new ArrayList<>();

    public List<LabelResult> getResponses() {
        return responses;
    }
}
