/*
 * Holds the role values as public @Packed strings, level and zone included, and is itself a
 * message entity so it can travel nested inside AddPlayerInfoReq.
 */
package com.huawei.hms.support.api.entity.game.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The player's role in the game, as sent to the service.
 */
public class PlayerInfo implements IMessageEntity {
    @Packed
    public String playerId;

    @Packed
    public String roleLevel;

    @Packed
    public String roleName;

    @Packed
    public String societyName;

    @Packed
    public String zone;

    /**
     * The setters store values unchecked; an unset value stays null.
     */
    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
