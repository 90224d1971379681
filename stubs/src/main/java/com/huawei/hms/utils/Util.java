// Replaces the vendor's base library (com.huawei.hms.utils): the app's ids from its manifest.
package com.huawei.hms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {
    private static final String APP_ID_KEY = "com.huawei.hms.client.appid";

    private static final String CP_ID_KEY = "com.huawei.hms.client.cpid";

    public static String getAppId(Context context) {
        return getMetaData(context, APP_ID_KEY, "appid=");
    }

    public static String getCpId(Context context) {
        return getMetaData(context, CP_ID_KEY, "cpid=");
    }

    /** The first of the two activities that is still running, or null. */
    public static Activity getValidActivity(Activity first, Activity second) {
        if (first != null && !first.isFinishing()) {
            return first;
        }
        return second != null && !second.isFinishing() ? second : null;
    }

    private static String getMetaData(Context context, String key, String prefix) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            if (value == null) {
                return "";
            }
            String text = String.valueOf(value);
            return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
