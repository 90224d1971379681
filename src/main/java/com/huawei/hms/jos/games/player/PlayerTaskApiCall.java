/*
 * Completes a Player task from the service response and records the exit in analytics. The account
 * given at construction is passed to every Player so its avatar can stand in for missing images.
 * Success requires both codes to be 0. An empty body on success resolves to null, and other
 * failures carry the service's code and reason.
 */
package com.huawei.hms.jos.games.player;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

public class PlayerTaskApiCall extends TaskApiCall<GameHmsClient, Player> {
    /**
     * May be null; Player then leaves both image Uris null when the body has no icon.
     */
    private AuthHuaweiId authHuaweiId;

    PlayerTaskApiCall(String uri, String jsonReq, AuthHuaweiId huaweiAccount, String transactionId) {
        super(uri, jsonReq, transactionId);
        authHuaweiId = huaweiAccount;
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<Player> taskCompletionSource) {
        HMSLog.i("PlayerTaskApiCall", "PlayerTaskApiCall onResult " + responseErrorCode.getStatusCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            if (!TextUtils.isEmpty(body)) {
                // Player catches its own parse errors, so a malformed body still produces a
                // Player, with default fields.
                taskCompletionSource.setResult(new Player(body, authHuaweiId));
            } else {
                // An empty body is a successful null result, not an error.
                taskCompletionSource.setResult(null);
            }
        } else {
            taskCompletionSource.setException(new com.huawei.hms.common.ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }

        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), GameReportInfo.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        // Uses the 3_0_0 version constant, while the other calls here use 4_0_0.
        return Constant.APP_HMS_VERSION_3_0_0;
    }
}
