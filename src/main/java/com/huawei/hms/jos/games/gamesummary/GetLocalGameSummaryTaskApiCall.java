/*
 * Handles the reply to the current-game metadata request. It parses the body into a GameSummary
 * for the task or fails the task, and then records the exit in analytics. The outcome rules match
 * GetGameSummaryTaskApiCall: both codes must be 0 for success, an empty body on success maps to
 * GAME_STATE_GAME_NOT_FOUND, and other failures keep the service's code and reason. Only the log
 * text differs.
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

public class GetLocalGameSummaryTaskApiCall extends TaskApiCall<GameHmsClient, GameSummary>
{

    GetLocalGameSummaryTaskApiCall(String uri, String jsonReq, String transactionId)
    {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<GameSummary> taskCompletionSource)
    {
        HMSLog.i("GetLocalGameSummaryTaskApiCall", "GetLocalGameSummaryTaskApiCall onResult " + responseErrorCode.getStatusCode());

        // A status of 0 alone is not enough; the error code must also be 0.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0)
        {
            if (!TextUtils.isEmpty(body))
            {
                // The result may be null if the body is not valid JSON, because fromJson swallows
                // the parse error.
                taskCompletionSource.setResult(GameSummary.fromJson(body));
            }
            else
            {
                // A success with no body is turned into a failure rather than a null result.
                taskCompletionSource.setException(new com.huawei.hms.common.ApiException(new Status(GamesStatusCodes.GAME_STATE_GAME_NOT_FOUND, responseErrorCode.getErrorReason())));
            }
        }
        else
        {
            taskCompletionSource.setException(new com.huawei.hms.common.ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }

        // Always runs after the task is completed or failed, using this call's uri and transaction
        // id.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), GameReportInfo.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion()
    {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

}
