/*
 * Writes warnings and errors to the Android log under the fixed tag DTM. The class cannot be
 * instantiated.
 */
package com.huawei.hms.dtm.core.util;

import android.util.Log;

/**
 * Log output of the dtm utilities.
 */
public final class Logger {
    private static final String TAG = "DTM";

    private Logger() {
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
