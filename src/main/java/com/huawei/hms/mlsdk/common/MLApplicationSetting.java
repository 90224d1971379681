/*
 * Carries an app's ML service identity, built through Factory either by hand or from the app's
 * string resources. Factory collects fields through chained setters, and create moves them into a
 * setting with final fields. The URL list passes along as the same object, not a copy.
 */
package com.huawei.hms.mlsdk.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's identity on the ML services: app id, API key, package name, certificate fingerprint and
 * the service URLs.
 */
public class MLApplicationSetting {
    private final String appId;

    private final String apiKey;

    private final String packageName;

    private final String certFingerprint;

    private final List<String> mlServiceUrls;

    private MLApplicationSetting(Factory factory) {
        this.appId = factory.appId;
        this.apiKey = factory.apiKey;
        this.packageName = factory.packageName;
        this.certFingerprint = factory.certFingerprint;
        // The list is kept by reference, so later changes to the factory's list or the caller's
        // list show in the setting.
        this.mlServiceUrls = factory.mlServiceUrls;
    }

    /**
     * Reads the setting from the app's string resources "app_id", "api_key", "cert_fingerprint" and
     * "ml_service_url", where the app has them.
     */
    public static MLApplicationSetting fromResource(Context context) {
        // Any resource the app lacks stays null, and the package name always comes from the
        // context instead of the resources.
        Factory factory = new Factory().setPackageName(context.getPackageName())
            .setAppId(string(context, "app_id"))
            .setApiKey(string(context, "api_key"))
            .setCertFingerprint(string(context, "cert_fingerprint"));
        String url = string(context, "ml_service_url");
        // Resources give one URL at most; a missing one leaves the list empty rather than null.
        List<String> urls = new ArrayList<>();
        if (url != null) {
            urls.add(url);
        }
        return factory.setMLServiceUrls(urls).create();
    }

    private static String string(Context context, String name) {
        // getIdentifier gives 0 when no such string exists, which turns into null here instead of
        // a lookup failure.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public String getAppId() {
        return appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }

    public List<String> getMLServiceUrls() {
        return mlServiceUrls;
    }

    public static class Factory {
        private String appId;

        private String apiKey;

        private String packageName;

        private String certFingerprint;

        /**
         * Starts empty, so a setting built without URLs has an empty list; passing null to
         * setMLServiceUrls stores null instead.
         */
        private List<String> mlServiceUrls = new ArrayList<>();

        public Factory setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Factory setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Factory setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Factory setCertFingerprint(String certFingerprint) {
            this.certFingerprint = certFingerprint;
            return this;
        }

        public Factory setMLServiceUrls(List<String> mlServiceUrls) {
            this.mlServiceUrls = mlServiceUrls;
            return this;
        }

        public MLApplicationSetting create() {
            // Each call builds a new setting from the factory's current fields, so one factory can
            // make several settings.
            return new MLApplicationSetting(this);
        }
    }
}
