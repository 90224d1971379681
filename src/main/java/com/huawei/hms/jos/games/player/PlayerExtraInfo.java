/*
 * Parses a response body into playtime, player id and two boolean flags read through getters.
 * Missing keys fall back to 0, an empty string or false. A body that is not valid JSON is logged,
 * and every field stays at its default.
 */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerExtraInfo {
    /**
     * 玩家游戏时长
     */
    private int playerDuration;

    /**
     * 玩家id
     */
    private String playerId;

    /**
     * 是否成人
     */
    private boolean isAdult;

    /**
     * 是否填写真实身份信息
     */
    private boolean isRealName;

    public PlayerExtraInfo(String jsonBody) {
        try {
            JSONObject jsonObject = new JSONObject(jsonBody);
            this.playerDuration = jsonObject.optInt("playerDuration");
            this.playerId = jsonObject.optString("playerId");
            // optBoolean also accepts the strings "true" and "false"; any other value, or a
            // missing key, gives false.
            this.isAdult = jsonObject.optBoolean("isAdult");
            this.isRealName = jsonObject.optBoolean("isRealName");
        } catch (JSONException e) {
            HMSLog.i("PlayerExtraInfo", "GetPlayerExtraInfoTaskApiCall onResult body to json error");
        }
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getPlayerDuration() {
        return playerDuration;
    }

    public boolean getIsRealName() {
        return isRealName;
    }
}
