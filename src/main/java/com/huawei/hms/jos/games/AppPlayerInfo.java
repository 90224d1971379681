/*
 * Holds a player's rank, role, area, sociaty and player ID as public String fields marked @Packed,
 * each with a plain getter; nothing here validates or defaults them, so unset fields read as null.
 */
package com.huawei.hms.jos.games;

import com.huawei.hms.core.aidl.annotation.Packed;

public class AppPlayerInfo {

    @Packed
    public String rank;

    @Packed
    public String role;

    @Packed
    public String area;

    @Packed
    public String sociaty;

    @Packed
    public String playerId;

    public String getRank() {
        return rank;
    }

    public String getRole() {
        return role;
    }

    public String getArea() {
        return area;
    }

    public String getSociaty() {
        return sociaty;
    }

    public String getPlayerId() {
        return playerId;
    }
}
