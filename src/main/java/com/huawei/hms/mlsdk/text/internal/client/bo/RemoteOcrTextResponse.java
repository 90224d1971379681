/*
 * Holds the text service's reply: a return code and message plus the found texts, which start as
 * an empty list rather than null.
 */
package com.huawei.hms.mlsdk.text.internal.client.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the cloud text service; the field names are the wire names.
 */
public class RemoteOcrTextResponse {
    private String retCode;

    private String retMsg;

    private List<RemoteText> responses = new ArrayList<>();

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<RemoteText> getResponses() {
        return responses;
    }
}
