/*
 * Wraps the app object so the REST clients can read its setting and context and build request
 * headers. createHeaders reads the setting once per call and fills a new map each time with a
 * fresh random request ID, so no two requests share an ID or a map.
 */
package com.huawei.hms.mlsdk.internal.client.restclient;

import android.content.Context;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's setting as the REST clients use it: its context and the headers of each request.
 */
class ClientSettings {
    private final MLApplication application;

    ClientSettings(MLApplication application) {
        this.application = application;
    }

    MLApplicationSetting getApplicationSetting() {
        return application.getAppSetting();
    }

    Context getContext() {
        return application.getAppContext();
    }

    /**
     * Identity headers of the app; a value the app lacks is sent empty.
     */
    Map<String, String> createHeaders(RequestHeaders.RequestHeadersBuilder builder) {
        MLApplicationSetting setting = getApplicationSetting();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-Request-ID", UUID.randomUUID().toString());
        // A null setting yields empty appId, package and fingerprint values instead of failing.
        headers.put("appId", valueOf(setting == null ? null : setting.getAppId()));
        headers.put("X-Package-Name", valueOf(setting == null ? null : setting.getPackageName()));
        headers.put("certFingerprint", valueOf(setting == null ? null : setting.getCertFingerprint()));
        // Without an API key the header is still sent, as the word Bearer followed by a single
        // space.
        headers.put("Authorization", "Bearer " + valueOf(application.getApiKey()));
        return headers;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
