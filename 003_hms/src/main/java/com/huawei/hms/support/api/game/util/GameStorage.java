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
            GamePreferences mPreferenses = new GamePreferences(context, "hms.game.login.info");
            mPreferenses.saveString(key, formatedValue);
        } catch (Exception e) {
            HMSLog.e(TAG, "putSecretString error:" + e.toString());
        }
    }

    public String getSecretString(Context context, String key) {
        String value = null;
        try {
            GamePreferences mPreferenses = new GamePreferences(context, "hms.game.login.info");
            value = mPreferenses.getString(key);
            if (TextUtils.isEmpty(value)) {
                return value;
            }
            String tmpValue = new String(Base64.decode(value), ENCODING_UTF8);
            value = tmpValue;
        } catch (Exception e) {
            HMSLog.e(TAG, "getSecretString error:" + e.toString());
        }
        return value;
    }

}
