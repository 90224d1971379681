/*
 * Holds one cloud image request: a base64 image, a coordinate type and a languages array. The
 * array is copied in the constructor, the setter and the getter, so the caller and this object
 * never share it. getLanguages returns an empty array instead of null.
 */
package com.huawei.hms.mlsdk.cloud;

import java.util.Arrays;

public class RemoteImageRequest {
    private String coordType;

    private String imgBase64;

    private String[] languages;

    public RemoteImageRequest(String imgBase64, String coordType, String[] languages) {
        this.imgBase64 = imgBase64;
        this.coordType = coordType;
        if (languages == null) {
            this.languages = null;
        } else {
            this.languages = Arrays.copyOf(languages, languages.length);
        }
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public String getCoordType() {
        return coordType;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public void setLanguages(String[] languages) {
        if (languages != null) {
            this.languages = Arrays.copyOf(languages, languages.length);
        } else {
            this.languages = null;
        }

    }

    /**
     * A null field gives a new empty array, so callers can iterate without a null check.
     */
    public String[] getLanguages() {
        if (languages != null) {
            return Arrays.copyOf(languages, languages.length);
        }
        return new String[0];
    }
}
