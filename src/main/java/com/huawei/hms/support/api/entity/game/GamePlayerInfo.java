/*
 * Holds four @Packed public string fields with plain getters. The fields start as null, and each
 * getter returns its field unchanged.
 */
package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.core.aidl.annotation.Packed;

public class GamePlayerInfo {
    @Packed
    public String sociaty;

    @Packed
    public String area;

    @Packed
    public String rank;

    @Packed
    public String role;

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
}
