// Stands in for the vendor's country-code lookup: the country of the device's locale.
package com.huawei.hms.ml.grs;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public final class CountryCodeHelper {
    private static final CountryCodeHelper INSTANCE = new CountryCodeHelper();

    private String countryCode = "UNKNOWN";

    private CountryCodeHelper() {
    }

    public static CountryCodeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the country of the context's locale; it stays "UNKNOWN" when the locale has none.
     */
    public CountryCodeHelper prepare(Context context, boolean refresh) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (!TextUtils.isEmpty(locale.getCountry())) {
            countryCode = locale.getCountry().toUpperCase(Locale.ENGLISH);
        }
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
