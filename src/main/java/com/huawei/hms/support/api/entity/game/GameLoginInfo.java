/*
 * Reads the login screen's result Intent into a plain object once, through build; the getters then
 * only return those values.
 */
package com.huawei.hms.support.api.entity.game;

import android.content.Intent;

/**
 * What the service's login screen returns in its result Intent. Code 0 is a finished login; a
 * result without a code counts as -1.
 */
public class GameLoginInfo {
    private int code;

    private String ts;

    private String playerId;

    private String displayName;

    private int playerLevel;

    private String playerSign;

    /**
     * A null data throws NullPointerException at the first read.
     */
    public static GameLoginInfo build(Intent data) {
        GameLoginInfo info = new GameLoginInfo();
        // Other missing extras fall back as well: strings become null and playerLevel becomes 0,
        // so a level of 0 can mean either absent or real.
        info.code = data.getIntExtra("code", -1);
        info.ts = data.getStringExtra("ts");
        info.playerId = data.getStringExtra("playerId");
        info.displayName = data.getStringExtra("displayName");
        info.playerLevel = data.getIntExtra("playerLevel", 0);
        info.playerSign = data.getStringExtra("playerSign");
        return info;
    }

    public int getCode() {
        return code;
    }

    public String getTs() {
        return ts;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public String getPlayerSign() {
        return playerSign;
    }
}
