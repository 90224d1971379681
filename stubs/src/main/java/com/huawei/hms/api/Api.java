// Replaces the vendor's base library (com.huawei.hms.api): names a kit's API.
package com.huawei.hms.api;

public class Api<O> {
    private final String apiName;

    public Api(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }
}
