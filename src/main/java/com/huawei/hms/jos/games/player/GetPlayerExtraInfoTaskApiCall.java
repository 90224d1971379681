/*
 * Completes a PlayerExtraInfo task from the service response and records the exit in analytics
 * with the received status and error codes. Unlike the summary calls, a successful response is
 * always wrapped in a PlayerExtraInfo, even when the body is empty. A parse error inside that
 * constructor only leaves the object's fields at their defaults.
 */
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class GetPlayerExtraInfoTaskApiCall extends TaskApiCall<GameHmsClient, PlayerExtraInfo> {
    GetPlayerExtraInfoTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<PlayerExtraInfo> taskCompletionSource) {
        HMSLog.i("GetPlayerExtraInfoTaskApiCall", "GetPlayerExtraInfoTaskApiCall onResult " + responseErrorCode.getStatusCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            // No empty-body check: an empty string fails JSON parsing inside PlayerExtraInfo,
            // giving an object with 0, null and false fields.
            taskCompletionSource.setResult(new PlayerExtraInfo(body));
        } else {
            // Failure keeps the service's error code and reason.
            taskCompletionSource.setException(new com.huawei.hms.common.ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }

        // Reported on both branches, after the task is settled.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), GameReportInfo.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
