/*
 * Thin wrapper over android.util.Log: info and error drop null or empty messages and otherwise log
 * the text as copied by safeString.
 */
package com.huawei.hms.mlplugin.asr;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * 日志记录
 *
 */
public final class AsrLogger {

    private static final Pattern pattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4E00-\u9FA5]*");

    /**
     * Returns the input text, or an empty string for null or empty input, built in a StringBuilder
     * with 512 initial capacity.
     */
    private static String safeString(String str) {
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(str)) {
            sb.append(str);
        }
        return sb.toString();
    }

    public static void debug(String tag, String msg) {
        if ("debug".equalsIgnoreCase("release") && !TextUtils.isEmpty(msg)) {
            Log.d(tag, safeString(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i(tag, safeString(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e(tag, safeString(msg));
        }
    }
}
