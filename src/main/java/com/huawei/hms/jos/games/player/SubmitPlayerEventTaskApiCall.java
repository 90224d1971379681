/*
 * Handles the service's reply to a submit-player-event request. On success the Task receives the
 * raw response string without parsing it; on a non-zero status or error code it fails with an
 * ApiException. Both paths then report the analytics exit.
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

public class SubmitPlayerEventTaskApiCall extends TaskApiCall<GameHmsClient, String> {
    /**
     * This constructor is package-private, so only classes in this package can create the call, as
     * PlayersClientImpl does.
     */
    SubmitPlayerEventTaskApiCall(String uri, String jsonParams, String transactionId) {
        super(uri, jsonParams, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode response, String responseData,
                             TaskCompletionSource<String> taskCompletionSource) {
        HMSLog.i("SubmitPlayerEventTaskApiCall", "GetPlayerExtraInfoTaskApiCall onResult " + response.getStatusCode());

        // The failure Status takes the error code and reason; the status code counts only in
        // deciding that the call failed.
        if ((response.getStatusCode() != 0) || (response.getErrorCode() != 0)) {
            taskCompletionSource.setException(new ApiException(new Status(response.getErrorCode(), response.getErrorReason())));
        } else {
            // The response text goes to the caller exactly as received, and may be null or empty.
            taskCompletionSource.setResult(responseData);
        }

        // Runs after the Task has completed on either path.
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), getTransactionId(),
                response.getStatusCode(), response.getErrorCode(), GameReportInfo.getReportVersion(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        // Gives the lowest service version this call needs.
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
