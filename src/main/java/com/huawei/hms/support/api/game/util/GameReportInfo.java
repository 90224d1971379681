/*
 * Holds the games SDK's version code. Both getters return the same constant whatever context is
 * given, and dipToPx forwards to Utils.dp2Px.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;

/**
 * The games SDK's version code, as the analytics reports and the kit's client carry it.
 */
public class GameReportInfo {
    /**
     * Not the same string as the version code kept in Utils.
     */
    private static final String SDK_VERSION_CODE = "40000300";

    public static String getReportInfo(Context context) {
        return SDK_VERSION_CODE;
    }

    public static String getKitSdkVersion(Context context) {
        return SDK_VERSION_CODE;
    }

    public static int dipToPx(Context context, int dip) {
        return Utils.dp2Px(context, dip);
    }
}
