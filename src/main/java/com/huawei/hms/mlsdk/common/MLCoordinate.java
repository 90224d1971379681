/*
 * An immutable latitude and longitude pair; no range is checked, so any double is kept as given.
 */
package com.huawei.hms.mlsdk.common;

/**
 * A place on the earth, in degrees.
 */
public class MLCoordinate {
    private final double lat;

    private final double lng;

    public MLCoordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
