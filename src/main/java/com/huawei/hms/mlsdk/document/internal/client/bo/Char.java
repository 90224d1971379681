/*
 * Holds one recognized character: its text, confidence, break type, detected languages and outline
 * coordinates. The fields are set only through a constructor, and getValue returns an empty string
 * in place of a null value.
 */
package com.huawei.hms.mlsdk.document.internal.client.bo;

import com.huawei.hms.mlsdk.cloud.Coord;

import java.util.ArrayList;
import java.util.List;

/**
 * MLDocument detail.
 */
public class Char {
    /**
     * The no-argument constructor leaves both lists empty, not null; the other constructor stores
     * whatever lists it is given.
     */
    private List<Language> languages = new ArrayList<>();
    private List<Coord> coords = new ArrayList<>();
    private String value;
    private double confidence;
    private String breakType;

    public Char() {
    }

    public Char(List<Language> languages, List<Coord> coords, String value, double confidence, String breakType) {
        this.languages = languages;
        this.coords = coords;
        this.value = value;
        this.confidence = confidence;
        this.breakType = breakType;
    }

    public List<Language> getLanguages() {
        return this.languages;
    }

    public List<Coord> getCoords() {
        return this.coords;
    }

    public String getValue() {
        if (this.value == null) {
            return "";
        }
        return this.value;
    }

    public double getConfidence() {
        return this.confidence;
    }

    public String getBreakType() {
        return this.breakType;
    }
}
