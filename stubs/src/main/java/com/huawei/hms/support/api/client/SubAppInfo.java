// Replaces the vendor's client library (com.huawei.hms.support.api.client): the sub-app a client acts for.
package com.huawei.hms.support.api.client;

public class SubAppInfo {
    private final String subAppID;

    public SubAppInfo(String subAppID) {
        this.subAppID = subAppID;
    }

    public String getSubAppID() {
        return subAppID;
    }
}
