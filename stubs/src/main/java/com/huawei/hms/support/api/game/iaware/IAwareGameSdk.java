// Stands in for the system's game-scene service: takes the game's current scene and logs it.
package com.huawei.hms.support.api.game.iaware;

import com.huawei.hms.support.log.HMSLog;

public class IAwareGameSdk {
    public static final String TAG = "IAwareGameSdk";

    public void updateGameAppInfo(String gameInfo, String packageName) {
        HMSLog.i(TAG, "updateGameAppInfo " + packageName + " " + gameInfo);
    }
}
