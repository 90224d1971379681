/*
 * Bundles the cpID, SDK version name and a nested PlayerInfo entity into one request;
 * setPlayerInfo keeps the given object, not a copy, so later edits to it show in the request.
 */
package com.huawei.hms.support.api.entity.game.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The request that saves the player's role.
 */
public class AddPlayerInfoReq implements IMessageEntity {
    @Packed
    public String cpID;

    @Packed
    public String hmsSdkVersionName;

    @Packed
    public PlayerInfo playerInfo;

    public void setCpID(String cpID) {
        this.cpID = cpID;
    }

    public void setHmsSdkVersionName(String hmsSdkVersionName) {
        this.hmsSdkVersionName = hmsSdkVersionName;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }
}
