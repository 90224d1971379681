/*
 * Holds one landmark of the reply, read back through getters only.
 */
package com.huawei.hms.mlsdk.landmark.bo;

import java.util.List;

/**
 * A landmark: its name, score, box corners and places.
 */
public class LandMarkResult {
    private String description;

    private double score;

    /**
     * Unlike the reply's list, vertices and locations have no starting list, so they stay null
     * until filled and callers must check before iterating.
     */
    private List<Vertex> vertices;

    private List<Location> locations;

    public String getDescription() {
        return description;
    }

    public double getScore() {
        return score;
    }

    public List<Vertex> getVertices() {
        return vertices;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
