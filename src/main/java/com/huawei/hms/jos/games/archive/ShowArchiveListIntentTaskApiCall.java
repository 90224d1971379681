/*
 * Completes a task with the parcelable of a successful service reply, or with an ApiException.
 * Success means status code and error code are both 0. Even then the parcelable's type is checked
 * before it is handed out, and failure uses GAME_STATE_SAVEGAME_NOT_SUPPORT. The exit report is
 * sent after the task is completed, in every branch.
 */
package com.huawei.hms.jos.games.archive;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * The Intent of the archive list screen; a success without an Intent fails with 7212.
 */
public class ShowArchiveListIntentTaskApiCall extends TaskApiCall<GameHmsClient, Intent> {
    public ShowArchiveListIntentTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody, TaskCompletionSource<Intent> taskCompletionSource) {
        HMSLog.i("ShowArchiveListIntentTaskApiCall", "onResult " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            Parcelable parcelable = responseErrorCode.getParcelable();
            // instanceof is false for null, so a reply with no parcelable takes the else branch
            // and keeps the reply's error reason as the message.
            if (parcelable instanceof Intent) {
                taskCompletionSource.setResult((Intent) parcelable);
            } else {
                taskCompletionSource.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_SAVEGAME_NOT_SUPPORT, responseErrorCode.getErrorReason())));
            }
        } else {
            // On failure the service's error code and reason are passed through as the
            // ApiException's status.
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(),
                responseErrorCode.getErrorCode(), GameReportInfo.getVersion(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
