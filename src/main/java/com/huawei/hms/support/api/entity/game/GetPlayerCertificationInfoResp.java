/*
 * Holds the certification reply's status code and adult flag; the flag defaults to false, so an
 * unfilled reply reads as not adult.
 */
package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The player's real-name certification: whether the player is an adult.
 */
public class GetPlayerCertificationInfoResp implements IMessageEntity {
    @Packed
    public int statusCode;

    @Packed
    public boolean hasAdult;

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasAdult() {
        return hasAdult;
    }
}
