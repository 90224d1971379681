/*
 * Holds the reply's rtnCode as text, so a caller must parse it and handle null or non-numeric
 * values.
 */
package com.huawei.hms.support.api.entity.game.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The answer to a save of the player's role: rtnCode is a number in text.
 */
public class AddPlayerInfoResp implements IMessageEntity {
    @Packed
    public String rtnCode;

    public String getRtnCode() {
        return rtnCode;
    }
}
