/*
 * Holds one integer x, y corner with getters only; unfilled values read as 0.
 */
package com.huawei.hms.mlsdk.landmark.bo;

/**
 * A corner of a landmark's box.
 */
public class Vertex {
    private int x;

    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
