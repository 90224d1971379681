/*
 * Holds the app context, setting and API key that the analyzers read, with one static default
 * instance that each two-argument initialize replaces. A process-wide counter keeps every
 * instance's unique key distinct, and toBundle packs the identity the engines receive. getInstance
 * gives null until some initialize has run.
 */
package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app as the analyzers see it: its context, its setting (app id, API key, service URLs) and a key
 * that tells one initialized app from another. The last one initialized is the default instance.
 */
public class MLApplication {
    /**
     * Shared by all instances, so keys never repeat within a process: the second instance made
     * gets its package name followed by "#2".
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static MLApplication instance;

    private final Context appContext;

    private final String uniqueKey;

    private MLApplicationSetting appSetting;

    private String apiKey;

    private MLApplication(Context context, MLApplicationSetting setting) {
        // The application context outlives an activity passed in; the given context is kept only
        // when it has none.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appSetting = setting;
        this.uniqueKey = appContext.getPackageName() + "#" + COUNTER.incrementAndGet();
    }

    /**
     * Keeps the default instance, with its setting, when one exists for the same app context.
     */
    public static synchronized MLApplication initialize(Context context) {
        // Compares by identity with the given context's application context; any other context
        // makes a fresh instance with no setting and replaces the default.
        if (instance != null && instance.appContext == context.getApplicationContext()) {
            return instance;
        }
        return initialize(context, null);
    }

    public static synchronized MLApplication initialize(Context context, MLApplicationSetting setting) {
        instance = new MLApplication(context, setting);
        return instance;
    }

    /**
     * The default instance; null until an app is initialized.
     */
    public static synchronized MLApplication getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public MLApplicationSetting getAppSetting() {
        return appSetting;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * The key set on the app, else the one of its setting.
     */
    public String getApiKey() {
        // A key set here wins; a null key falls back to the setting's, and stays null when there
        // is no setting.
        if (apiKey == null && appSetting != null) {
            return appSetting.getApiKey();
        }
        return apiKey;
    }

    /**
     * The app's identity as the engines receive it with each call.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("packageName", appContext.getPackageName());
        // Without a setting the bundle carries only the package name and the API key.
        if (appSetting != null) {
            bundle.putString("appId", appSetting.getAppId());
            bundle.putString("certFingerprint", appSetting.getCertFingerprint());
        }
        bundle.putString("apiKey", getApiKey());
        return bundle;
    }
}
