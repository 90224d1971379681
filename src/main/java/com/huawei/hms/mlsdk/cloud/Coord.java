/*
 * A read-only integer point with no setters or constructor arguments.
 */
package com.huawei.hms.mlsdk.cloud;

/**
 * A point of an outline the cloud services return, in pixels of the uploaded image.
 */
public class Coord {
    private int x;

    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
