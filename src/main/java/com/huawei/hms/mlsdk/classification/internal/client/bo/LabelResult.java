/*
 * One label of the cloud answer, read-only: its description and its score.
 */
package com.huawei.hms.mlsdk.classification.internal.client.bo;

/**
 * One label of the cloud answer.
 */
public class LabelResult {
    private String description;

    private float score;

    public String getDescription() {
        return description;
    }

    public float getScore() {
        return score;
    }
}
