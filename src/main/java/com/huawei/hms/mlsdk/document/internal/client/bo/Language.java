/*
 * One language string of the cloud answer, with only a getter.
 */
package com.huawei.hms.mlsdk.document.internal.client.bo;

/**
 * A language the service found.
 */
public class Language {
    private String language;

    public String getLanguage() {
        return language;
    }
}
