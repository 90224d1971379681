/*
 * Singleton with no state. getString forwards each lookup to GameStorage.getSecretString, so the
 * two classes always read the same stored value for a key.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;

/**
 * The games SDK's stored strings, read as GameStorage keeps them.
 */
public final class SharedPrefsStore {
    private static final SharedPrefsStore INSTANCE = new SharedPrefsStore();

    public static SharedPrefsStore getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String key) {
        return GameStorage.getInstance().getSecretString(context, key);
    }
}
