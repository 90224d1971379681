/*
 * Holds a latitude and longitude pair with getters only; an unfilled value reads as 0.0.
 */
package com.huawei.hms.mlsdk.landmark.bo;

/**
 * A landmark's place, in degrees.
 */
public class Location {
    private double latitude;

    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
