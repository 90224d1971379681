/*
 * Turns the response to the game-metadata request into a GameSummary result and then reports the
 * call's exit to analytics. Success requires both the status code and the error code to be 0. A
 * successful reply with an empty body fails with GAME_STATE_GAME_NOT_FOUND, and any other failure
 * carries the service's own error code and reason. The exit report uses the uri and transaction id
 * given to the constructor, pairing it with the entry the client recorded.
 */
package com.huawei.hms.jos.games.gamesummary;

import android.text.TextUtils;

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

public class GetGameSummaryTaskApiCall extends TaskApiCall<GameHmsClient, GameSummary>
{

    GetGameSummaryTaskApiCall(String uri, String jsonReq, String transactionId)
    {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<GameSummary> taskCompletionSource)
    {
        HMSLog.i("GetGameSummaryTaskApiCall", "execute onResult " + responseErrorCode.getStatusCode());

        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0)
        {
            if (!TextUtils.isEmpty(body))
            {
                // fromJson returns null for malformed JSON, so a successful response can still
                // complete the task with a null summary.
                taskCompletionSource.setResult(GameSummary.fromJson(body));
            }
            else
            {
                // Only the code is replaced here; the service's error reason is kept.
                taskCompletionSource.setException(new com.huawei.hms.common.ApiException(new Status(GamesStatusCodes.GAME_STATE_GAME_NOT_FOUND, responseErrorCode.getErrorReason())));
            }
        }
        else
        {
            taskCompletionSource.setException(new com.huawei.hms.common.ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }

        // Runs on every path, after the task has been settled, with the raw codes as received.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), GameReportInfo.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion()
    {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

}
