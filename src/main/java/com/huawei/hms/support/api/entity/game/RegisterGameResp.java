/*
 * Holds the registration reply's status code, limitTimes and package name; the public @Packed
 * fields are read back through plain getters.
 */
package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The registration: how many game-info updates a second the game may send, and under which package.
 */
public class RegisterGameResp implements IMessageEntity {
    @Packed
    public int statusCode;

    /**
     * Zero when the reply left it unset.
     */
    @Packed
    public int limitTimes;

    @Packed
    public String packageName;

    public int getStatusCode() {
        return statusCode;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public String getPackageName() {
        return packageName;
    }
}
