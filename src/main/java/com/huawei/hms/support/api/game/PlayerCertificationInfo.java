/*
 * Result subclass that carries one boolean beside its status, set and read through the accessor
 * pair. A fresh instance reads false until setIsAdault is called.
 */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;

/**
 * The player's real-name certification: whether the player is an adult.
 */
public class PlayerCertificationInfo extends Result {
    private boolean isAdault;

    public boolean getIsAdault() {
        return isAdault;
    }

    public void setIsAdault(boolean isAdault) {
        this.isAdault = isAdault;
    }
}
