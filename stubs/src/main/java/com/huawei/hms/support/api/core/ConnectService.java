// Replaces the vendor's base library (com.huawei.hms.support.api.core): the service's own requests, here notices.
package com.huawei.hms.support.api.core;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.PendingResultImpl;
import com.huawei.hms.support.api.ResolveResult;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.core.JosGetNoticeResp;

public final class ConnectService {
    private ConnectService() {
    }

    public static PendingResult<ResolveResult<JosGetNoticeResp>> getNotice(ApiClient client, int noticeType, String sdkVersionName) {
        NoticeReq request = new NoticeReq();
        request.noticeType = noticeType;
        request.hmsSdkVersionName = sdkVersionName;
        return new PendingResultImpl<ResolveResult<JosGetNoticeResp>, JosGetNoticeResp>(client, "core.getNotice", request) {
            @Override
            public ResolveResult<JosGetNoticeResp> onComplete(JosGetNoticeResp response) {
                ResolveResult<JosGetNoticeResp> result = new ResolveResult<>(response);
                result.setStatus(new Status(response.getStatusCode()));
                return result;
            }
        };
    }

    public static final class NoticeReq implements IMessageEntity {
        @Packed
        public int noticeType;

        @Packed
        public String hmsSdkVersionName;
    }
}
