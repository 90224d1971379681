/*
 * Handles the service's reply to a save-player-info request. The Task fails when the status code
 * or the error code is non-zero; otherwise it completes with no value. Afterwards the analytics
 * exit is reported under the call's transaction id.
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

public class SavePlayerTaskApiCall extends TaskApiCall<GameHmsClient, Void> {

    public SavePlayerTaskApiCall(String uri, String jsonParams, String transactionId) {
        super(uri, jsonParams, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode response, String responseData,
            TaskCompletionSource<Void> taskCompletionSource) {
        HMSLog.i("SavePlayerTaskApiCall", "SavePlayerTaskApiCall onResult " + response.getStatusCode());

        // Either non-zero code counts as a failure, but the Status carries only the error code, so
        // status 1 with error 0 fails with code 0.
        if ((response.getStatusCode() != 0) || (response.getErrorCode() != 0)) {
            taskCompletionSource.setException(new ApiException(new Status(response.getErrorCode(), response.getErrorReason())));
        } else {
            // The result type is Void, so success completes the Task with null.
            taskCompletionSource.setResult(null);
        }

        // Runs on both paths after the Task has been completed, and reports both codes along with
        // the uri and id given at construction.
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), getTransactionId(),
                response.getStatusCode(), response.getErrorCode(), GameReportInfo.getReportVersion(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        // Gives the lowest service version this call needs.
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
