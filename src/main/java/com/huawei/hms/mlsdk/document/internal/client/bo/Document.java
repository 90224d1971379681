/*
 * A recognized document's full text and its regions, read-only; the region list starts empty.
 */
package com.huawei.hms.mlsdk.document.internal.client.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * A recognized document: its whole text and its regions.
 */
public class Document {
    private String doc;

    private List<Region> regions = new ArrayList<>();

    public String getDoc() {
        return doc;
    }

    public List<Region> getRegions() {
        return regions;
    }
}
