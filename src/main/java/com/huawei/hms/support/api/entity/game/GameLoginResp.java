/*
 * Holds the login reply's public @Packed fields: status, player id, display name, playerSSign,
 * level, ts and a screen intent, each read back through a getter.
 */
package com.huawei.hms.support.api.entity.game;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The service's answer to a login request. playerIntent is the login or protocol screen to show
 * for 7000 and 7009.
 */
public class GameLoginResp implements IMessageEntity {
    @Packed
    public int statusCode;

    @Packed
    public String playerId;

    @Packed
    public String displayName;

    @Packed
    public String playerSSign;

    @Packed
    public int playerLevel;

    @Packed
    public String ts;

    @Packed
    public Intent playerIntent;

    public int getStatusCode() {
        return statusCode;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerSSign() {
        return playerSSign;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public String getTs() {
        return ts;
    }

    /**
     * Null unless the reply filled it, so a caller must check it before starting it for a status
     * that asks for a screen.
     */
    public Intent getPlayerIntent() {
        return playerIntent;
    }
}
