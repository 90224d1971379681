/*
 * Carries one found text with its confidence, language and outline points; the outline list starts
 * empty while text and language start null until filled.
 */
package com.huawei.hms.mlsdk.text.internal.client.bo;

import com.huawei.hms.mlsdk.cloud.Coord;

import java.util.ArrayList;
import java.util.List;

/**
 * A text the service found, with its outline.
 */
public class RemoteText {
    private String text;

    private double confidence;

    private String language;

    private List<Coord> coords = new ArrayList<>();

    public String getText() {
        return text;
    }

    public double getConfidence() {
        return confidence;
    }

    public String getLanguage() {
        return language;
    }

    public List<Coord> getCoords() {
        return coords;
    }
}
