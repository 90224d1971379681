/*
 * Thin wrappers that pass each tag and message straight to the matching android.util.Log level, so
 * the ML code logs through one place.
 */
package com.huawei.hms.ml.common.utils;

import android.util.Log;

/**
 * The ML parts' logger.
 */
public final class SmartLog {
    private SmartLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * A message that carries details such as addresses goes to the debug level only.
     */
    public static void i(String tag, String message, boolean detailed) {
        // Lets a caller pick the level per message without choosing between d and i itself.
        if (detailed) {
            Log.d(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Logs the throwable's stack trace together with the message.
     */
    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
