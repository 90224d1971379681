/*
 * Holds a rectangle as two corner points, topX/topY and bottomX/bottomY, read through getters;
 * with no setters or constructor, each value stays 0 unless set reflectively.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

import com.huawei.hms.ml.common.utils.KeepOriginal;

public class BoxResult {
    @KeepOriginal
    private int topX;

    @KeepOriginal
    private int topY;

    @KeepOriginal
    private int bottomX;

    @KeepOriginal
    private int bottomY;

    public int getTopX() {
        return topX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomX() {
        return bottomX;
    }

    public int getBottomY() {
        return bottomY;
    }
}
