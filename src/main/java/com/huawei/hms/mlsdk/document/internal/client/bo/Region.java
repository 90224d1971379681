/*
 * Carries one recognized region of a document page: its outline points, a confidence score and the
 * sections under it, which lead down to lines.
 */
package com.huawei.hms.mlsdk.document.internal.client.bo;

import com.huawei.hms.mlsdk.cloud.Coord;

import java.util.ArrayList;
import java.util.List;

/**
 * A region of a document and its sections.
 */
public class Region {
    private List<Coord> coords = new ArrayList<>();

    private double confidence;

    private List<Section> sections = new ArrayList<>();

    /**
     * Returns the held list itself, not a copy, so a caller's changes show in this region.
     */
    public List<Coord> getCoords() {
        return coords;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Section> getSections() {
        return sections;
    }
}
