// Replaces the vendor's base library (com.huawei.hms.support.api.entity.core): the answer to a notice request.
package com.huawei.hms.support.api.entity.core;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class JosGetNoticeResp implements IMessageEntity {
    @Packed
    public int statusCode;

    @Packed
    public Intent noticeIntent;

    public int getStatusCode() {
        return statusCode;
    }

    public Intent getNoticeIntent() {
        return noticeIntent;
    }
}
