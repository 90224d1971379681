// Replaces the push service's client library (com.huawei.hms.support.api.push): the push API and its token request, sent to the service through the PendingResult path.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.PendingResultImpl;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiPush {
    public static final Api<Void> PUSH_API = new Api<Void>("HuaweiPush.API");

    public static final class HuaweiPushApi {
        private HuaweiPushApi() {
        }

        public static PendingResult<TokenResult> getToken(ApiClient client) {
            return new PendingResultImpl<TokenResult, TokenResp>(client, "push.gettoken", new TokenReq(client.getPackageName(), client.getAppID())) {
                @Override
                public TokenResult onComplete(TokenResp response) {
                    TokenResult result = new TokenResult();
                    result.setStatus(new Status(response.retCode));
                    return result;
                }
            };
        }
    }

    public static final class TokenReq implements IMessageEntity {
        @Packed
        public final String packageName;

        @Packed
        public final String appId;

        TokenReq(String packageName, String appId) {
            this.packageName = packageName;
            this.appId = appId;
        }
    }

    public static final class TokenResp implements IMessageEntity {
        @Packed
        public int retCode;
    }
}
