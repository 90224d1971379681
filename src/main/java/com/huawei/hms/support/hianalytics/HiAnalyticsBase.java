/*
 * Builds analytics call details from a context and a dotted API name; unusable input yields an
 * empty map.
 */
package com.huawei.hms.support.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HiAnalyticsBase {
    protected static Map<String, String> getMapForBi(Context c, String api) {
        Map<String, String> map = new HashMap<>();
        if (c == null || TextUtils.isEmpty(api)) {
            return map;
        }
        String[] apiArray = api.split("\\.");
        // Extra segments are ignored: "a.b.c" gives service "a" and apiName "b"; "a" alone returns
        // empty.
        if (apiArray.length < 2) {
            return map;
        }
        String service = apiArray[0];
        String method = apiArray[1];
        map.put("service", service);
        map.put("apiName", method);
        map.put("package", c.getPackageName());
        map.put("baseVersion", "6.13.0.301");
        // Epoch milliseconds at the moment of this call.
        map.put("callTime", String.valueOf(System.currentTimeMillis()));
        return map;
    }
}
