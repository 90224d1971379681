package com.huawei.hms.mlsdk.tts.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * log print tool class
 */
public final class TtsLogger {

    private static final Pattern PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    private static final String DEBUG = "debug";
    /**
     * Every tag gets this prefix, so the tag "JsonUtil" logs as "ML_TTS_JsonUtil".
     */
    private static final String TAG = "ML_TTS_";

    /**
     * Null or empty content becomes an empty string. The 512 is only the starting capacity, so
     * longer text is still kept whole.
     */
    private static String copyOrEmpty(final String content) {
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(content)) {
            sb.append(content);
        }
        return sb.toString();
    }

    /**
     * the log will only printed in debug version
     *
     * @param tag log tag
     * @param log log content
     */
    public static void debug(final String tag, final String log) {
        // the build type is fixed to release, so debug logs are never printed
        if (TtsLogger.DEBUG.equalsIgnoreCase("release") && !TextUtils.isEmpty(log)) {
            Log.d(TAG + tag, copyOrEmpty(log));
        }
    }

    /**
     * print an info log
     *
     * @param tag log tag
     * @param log log content
     */
    public static void info(final String tag, final String log) {
        // Null or empty messages are dropped instead of logging a blank line. The same rule
        // applies at every level.
        if (!TextUtils.isEmpty(log)) {
            Log.i(TAG + tag, copyOrEmpty(log));
        }
    }

    /**
     * print a warning log
     *
     * @param tag log tag
     * @param log log content
     */
    public static void warn(final String tag, final String log) {
        if (!TextUtils.isEmpty(log)) {
            Log.w(TAG + tag, copyOrEmpty(log));
        }
    }

    /**
     * print an error log
     *
     * @param tag log tag
     * @param log log content
     */
    public static void error(final String tag, final String log) {
        if (!TextUtils.isEmpty(log)) {
            Log.e(TAG + tag, copyOrEmpty(log));
        }
    }
}
