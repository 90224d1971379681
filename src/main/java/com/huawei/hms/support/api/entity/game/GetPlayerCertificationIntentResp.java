/*
 * Holds the reply's status code and certification screen intent; the intent is null when the reply
 * left it unset, so check before starting it.
 */
package com.huawei.hms.support.api.entity.game;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The real-name certification screen the game starts.
 */
public class GetPlayerCertificationIntentResp implements IMessageEntity {
    @Packed
    public int statusCode;

    @Packed
    public Intent certificateIntent;

    public int getStatusCode() {
        return statusCode;
    }

    public Intent getCertificateIntent() {
        return certificateIntent;
    }
}
