/*
 * Request body of the cloud label call, carrying the image text and the result cap given to the
 * constructor; it has no getters.
 */
package com.huawei.hms.mlsdk.classification.internal.client.bo;

/**
 * Body of the cloud label request; the field names are the wire names.
 */
public class CloudImageLabelRequest {
    private String imgBase64;

    private int maxResults;

    public CloudImageLabelRequest(String imgBase64, int maxResults) {
        this.imgBase64 = imgBase64;
        this.maxResults = maxResults;
    }
}
