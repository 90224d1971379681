/*
 * Holds the login request's @Packed fields, filled by setters that store values as given; unset
 * ints stay 0 and strings stay null.
 */
package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The login request: flag 0 for the first step, 1 for the authorising one.
 */
public class GameLoginRequest implements IMessageEntity {
    /**
     * The default 0 means a request with no setFlag call carries the first-step value.
     */
    @Packed
    public int flag;

    @Packed
    public String cpID;

    @Packed
    public String hmsSdkVersionName;

    @Packed
    public int isForceLogin;

    @Packed
    public String playerId;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCpID(String cpID) {
        this.cpID = cpID;
    }

    public void setHmsSdkVersionName(String hmsSdkVersionName) {
        this.hmsSdkVersionName = hmsSdkVersionName;
    }

    public void setIsForceLogin(int isForceLogin) {
        this.isForceLogin = isForceLogin;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
