package com.huawei.hms.mlsdk.landmark.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * A landmark: its name, score, box corners and places.
 */
public class LandMarkResult {
    private String description;

    private double score;

    private List<Vertex> vertices = new ArrayList<>();

    private List<Location> locations = new ArrayList<>();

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
