/*
 * Four names for one value. Every getter ends in util.GameReportInfo.getReportInfo, so all return
 * the same version code whatever context is passed.
 */
package com.huawei.hms.support.api.game.report;

import android.content.Context;

/**
 * The games SDK's version code for analytics, under the names the client calls use.
 */
public class GameReportInfo {
    public static String fromContext(Context context) {
        // Fully qualified because this class shares its simple name with the util class it reads
        // from.
        return com.huawei.hms.support.api.game.util.GameReportInfo.getReportInfo(context);
    }

    public static String getReportVersion(Context context) {
        return fromContext(context);
    }

    public static String getReportParam(Context context) {
        return fromContext(context);
    }

    public static String getVersion(Context context) {
        return fromContext(context);
    }
}
