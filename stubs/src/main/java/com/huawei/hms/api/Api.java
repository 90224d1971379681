// Replaces the vendor's base library (com.huawei.hms.api): names a kit's API.
package com.huawei.hms.api;

public class Api<O> {
    public Api(String apiName) {
    }
}
