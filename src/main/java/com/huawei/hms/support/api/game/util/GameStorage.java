/*
 * Saves and reads strings in the "hms.game.login.info" preferences file, turning the UTF-8 bytes
 * into Base64 on write and back on read. Each call opens its own GamePreferences, and every
 * exception is logged instead of thrown.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;

public class GameStorage {

    private static final String TAG = "HuaweiGameApiImpl";

    private static final String SEPARATOR = "|";

    private static final String ENCODING_UTF8 = "UTF-8";

    public static final String HMS_GAME_SP_BUOY_HIDE_GUIDE = "";

    private static final int FIELD_STR = 0;

    private static final int FIELD_IV = 1;

    private static GameStorage instance = new GameStorage();

    public static final String HMS_GAME_SP_PLAYERID = "";

    public static GameStorage getInstance() {
        return instance;
    }

    public void putSecretString(Context context, String key, String value) {
        try {
            String formatedValue = Base64.encode(value.getBytes(ENCODING_UTF8));
            GamePreferences preferences = new GamePreferences(context, "hms.game.login.info");
            preferences.saveString(key, formatedValue);
        } catch (Exception e) {
            HMSLog.e(TAG, "putSecretString error:" + e.toString());
        }
    }

    public String getSecretString(Context context, String key) {
        String value = null;
        try {
            GamePreferences preferences = new GamePreferences(context, "hms.game.login.info");
            value = preferences.getString(key);
            // A missing key yields an empty string, which is returned as is without decoding.
            if (TextUtils.isEmpty(value)) {
                return value;
            }
            value = new String(Base64.decode(value), ENCODING_UTF8);
        } catch (Exception e) {
            HMSLog.e(TAG, "getSecretString error:" + e.toString());
        }
        return value;
    }

}
