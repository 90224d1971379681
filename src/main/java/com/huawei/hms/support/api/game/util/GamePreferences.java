/*
 * Wraps one named SharedPreferences file, opened in MODE_MULTI_PROCESS, for saving and reading
 * strings. Reads of missing keys return an empty string rather than null, which callers test with
 * TextUtils.isEmpty.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreferences {

    private static final String DEF_STRING_VALUE = "";

    protected SharedPreferences preferenses = null;

    public GamePreferences(Context context, String fileName) {
        if (null == context) {
            // Fails at construction so that a null context never reaches getSharedPreferences.
            throw new NullPointerException("context is null!");
        }
        preferenses = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
    }

    public boolean saveString(String Key, String value) {
        if (null == preferenses) {
            return false;
        }
        SharedPreferences.Editor editor = preferenses.edit();
        if (null != editor) {
            // commit writes synchronously and reports whether the write reached storage; false is
            // also returned when no preferences or editor is available.
            return editor.putString(Key, value).commit();

        }
        return false;
    }

    public String getString(String key) {
        return null != preferenses ? preferenses.getString(key, DEF_STRING_VALUE) : DEF_STRING_VALUE;
    }

}
