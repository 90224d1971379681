/*
 * Carries one section of a region: its outline points, a confidence score and the lines it
 * contains.
 */
package com.huawei.hms.mlsdk.document.internal.client.bo;

import com.huawei.hms.mlsdk.cloud.Coord;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a region and its lines.
 */
public class Section {
    /**
     * Each list starts empty, and the getters return the same list instance rather than a copy.
     */
    private List<Coord> coords = new ArrayList<>();

    private double confidence;

    private List<Line> lines = new ArrayList<>();

    public List<Coord> getCoords() {
        return coords;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Line> getLines() {
        return lines;
    }
}
