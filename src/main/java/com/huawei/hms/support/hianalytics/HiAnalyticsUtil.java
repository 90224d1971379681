/*
 * Singleton gate to AnalyticsCloud. Every event method funnels into onEvent, which checks its
 * inputs and hands the key and map on.
 */
package com.huawei.hms.support.hianalytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.AnalyticsCloud;

/**
 * Sends BI events to the analytics cloud. An event without a context is dropped.
 */
public class HiAnalyticsUtil {
    /**
     * Event key that HiAnalyticsClient uses for both halves of a call.
     */
    static final String KEY_CALL = "call";

    private static final HiAnalyticsUtil INSTANCE = new HiAnalyticsUtil();

    public static HiAnalyticsUtil getInstance() {
        return INSTANCE;
    }

    /**
     * True when events cannot be reported; the analytics cloud here always takes them.
     */
    public boolean hasError() {
        return false;
    }

    public void onEvent(Context context, String key, Map<String, String> map) {
        // A null context, or a null or empty map, sends nothing and raises no error.
        if (context == null || map == null || map.isEmpty()) {
            return;
        }
        AnalyticsCloud.receive(key, map);
    }

    public void onEvent2(Context context, String key, String value) {
        // Wraps the single value in a new map under the key value, so it passes onEvent's empty
        // check.
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        onEvent(context, key, map);
    }

    /**
     * Buoy events take the same path as onEvent2, under the caller's key.
     */
    public void onBuoyEvent(Context context, String key, String value) {
        onEvent2(context, key, value);
    }
}
