/*
 * Holds the notice reply's retCode and screen intent; only the intent has a getter, and it is null
 * when the reply left it unset.
 */
package com.huawei.hms.support.api.entity.game;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The app's notices: the screen that shows them, if there are any.
 */
public class GameNoticeResp implements IMessageEntity {
    @Packed
    public int retCode;

    @Packed
    public Intent noticeIntent;

    public Intent getNoticeIntent() {
        return noticeIntent;
    }
}
