/*
 * An immutable point with boxed coordinates, so x, y and z may each be null; the two-argument
 * constructor leaves z null.
 */
package com.huawei.hms.mlsdk.common;

/**
 * A point of a result; z is null for a flat point.
 */
public class MLPosition {
    private final Float x;

    private final Float y;

    private final Float z;

    public MLPosition(Float x, Float y) {
        this(x, y, null);
    }

    public MLPosition(Float x, Float y, Float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public Float getZ() {
        return z;
    }
}
