/*
 * Completes a String task with the raw response body and records the call's exit in analytics.
 * Success requires both status and error codes to be 0. An empty body on success resolves the task
 * to null instead of failing it. Other failures carry the service's error code and reason.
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
import com.huawei.hms.support.log.HMSLog;

public class PlayerIdTaskApiCall extends TaskApiCall<GameHmsClient, String>
{
    PlayerIdTaskApiCall(String uri, String jsonReq, String transactionId)
    {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<String> taskCompletionSource)
    {
        HMSLog.i("PlayerIdTaskApiCall", "PlayerIdTaskApiCall onResult " + responseErrorCode.getStatusCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0)
        {
            // The body is returned as is, without JSON parsing.
            if (!TextUtils.isEmpty(body))
            {
                taskCompletionSource.setResult(body);
            }
            else
            {
                // An empty body counts as success with a null result, so listeners must check for
                // null rather than rely on the failure path.
                taskCompletionSource.setResult(null);
            }
        }
        else
        {
            taskCompletionSource.setException(new com.huawei.hms.common.ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }

        // Always reported, after the task has been settled.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), GameReportInfo.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion()
    {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

}
