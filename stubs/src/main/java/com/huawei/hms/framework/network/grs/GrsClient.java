// Stands in for the vendor's service-address client (grs): a client bound to one country.
package com.huawei.hms.framework.network.grs;

public class GrsClient {
    private final String countryCode;

    public GrsClient(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
