/*
 * Carries the process id as text in one public @Packed field, set unchecked through setPid.
 */
package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * Registers the game's process for the hardware capabilities.
 */
public class RegisterGameReq implements IMessageEntity {
    @Packed
    public String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }
}
