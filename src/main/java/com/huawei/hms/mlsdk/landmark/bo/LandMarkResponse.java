/*
 * Holds the landmark service's reply: a return code and message plus the landmarks found, each
 * with its name, score, box corners and places.
 */
package com.huawei.hms.mlsdk.landmark.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the cloud landmark service; the field names are the wire names.
 */
public class LandMarkResponse {
    private String retCode;

    private String retMsg;

    private List<LandMarkResult> landMarkResults = new ArrayList<>();

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<LandMarkResult> getLandMarkResults() {
        return landMarkResults;
    }
}
