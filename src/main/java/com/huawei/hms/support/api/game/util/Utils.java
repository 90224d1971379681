/*
 * Static helpers for the older games code. It has a fixed version code, and a dp conversion and a
 * screen width taken from the context's display metrics. It also gives the device model and
 * release strings from Build.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;
import android.os.Build;

/**
 * Values of the older games code.
 */
public class Utils {
    private static final String SDK_VERSION_CODE = "30003300";

    /**
     * The older games code's version code (3.0.3.300), for analytics and the kit's client.
     */
    public static String getSDKVersionCode(Context context) {
        return SDK_VERSION_CODE;
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values. For example, 10 dp at density
        // 2.75 is 27.5; plus 0.5 is 28.0, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }
}
