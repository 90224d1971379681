/*
 * Holds one image's id and its float score, read through getters; innerUrl is stored alongside
 * them but has no getter.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

import com.huawei.hms.ml.common.utils.KeepOriginal;

public class ImageResult {

    @KeepOriginal
    private String imageId;

    @KeepOriginal
    private float score;

    @KeepOriginal
    private String innerUrl;

    public String getImageId() {
        return imageId;
    }

    public float getScore() {
        return score;
    }
}
