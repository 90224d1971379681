/*
 * Carries one recognized term of a line: its outline, a confidence score, the languages detected
 * for it and its single characters one level below.
 */
package com.huawei.hms.mlsdk.document.internal.client.bo;

import com.huawei.hms.mlsdk.cloud.Coord;

import java.util.ArrayList;
import java.util.List;

/**
 * A term (word) of a line, its languages and its characters.
 */
public class Term {
    private List<Coord> coords = new ArrayList<>();

    private double confidence;

    private List<Language> languages = new ArrayList<>();

    private List<Char> chars = new ArrayList<>();

    /**
     * The getters return the held lists themselves, so edits by callers change this term.
     */
    public List<Coord> getCoords() {
        return coords;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public List<Char> getChars() {
        return chars;
    }
}
