/*
 * One line of a section: its outline points, its confidence and its terms. Both lists start empty,
 * and there are no setters.
 */
package com.huawei.hms.mlsdk.document.internal.client.bo;

import com.huawei.hms.mlsdk.cloud.Coord;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a section and its terms.
 */
public class Line {
    private List<Coord> coords = new ArrayList<>();

    private double confidence;

    private List<Term> terms = new ArrayList<>();

    public List<Coord> getCoords() {
        return coords;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Term> getTerms() {
        return terms;
    }
}
