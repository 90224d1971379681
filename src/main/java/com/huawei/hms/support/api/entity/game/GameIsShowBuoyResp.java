/*
 * Holds the floating-button reply: a status code, an optional screen intent, the show flag and the
 * client version code, all public @Packed fields with getters.
 */
package com.huawei.hms.support.api.entity.game;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * Whether the floating button is shown; status 7009 comes with the protocol screen as intent.
 */
public class GameIsShowBuoyResp implements IMessageEntity {
    @Packed
    public int statusCode;

    @Packed
    public Intent intent;

    @Packed
    public boolean isShowBuoy;

    @Packed
    public int clientVersionCode;

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Null unless the reply filled it, so check it before starting an activity with it.
     */
    public Intent getIntent() {
        return intent;
    }

    public boolean getIsShowBuoy() {
        return isShowBuoy;
    }

    public boolean isShow() {
        return isShowBuoy;
    }

    public int getClientVersionCode() {
        return clientVersionCode;
    }
}
