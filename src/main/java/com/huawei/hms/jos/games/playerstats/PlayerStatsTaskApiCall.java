/*
 * Turns the service's statistics reply into a GamePlayerStatistics. A non-zero status or error
 * code fails the Task. An empty or null body completes it with null, and any other body is parsed
 * into a statistics object.
 */
package com.huawei.hms.jos.games.playerstats;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

/**
 * Implements the task API call mechanism used to obtain player statistics.
 *
 */
public class PlayerStatsTaskApiCall extends TaskApiCall<GameHmsClient, GamePlayerStatistics> {
    PlayerStatsTaskApiCall(String uri, String jsonParam, String transactionId) {
        super(uri, jsonParam, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode response, String responseData, TaskCompletionSource<GamePlayerStatistics> taskCompletionSource) {
        // Only the error code is logged here, although the failure check also looks at the status
        // code.
        HMSLog.i("PlayerStatsTaskApiCall", "PlayerStatsTaskApiCall onResult code:" + response.getErrorCode());
        if ((response.getStatusCode() != 0) || (response.getErrorCode() != 0)) {
            HMSLog.e("PlayerStatsTaskApiCall", "getGamePlayerStatistics failed");
            ApiException exception = new ApiException(new Status(response.getErrorCode(), response.getErrorReason()));
            taskCompletionSource.setException(exception);
            // Returning early keeps the parsing below from running on a failed reply.
            return;
        }

        // An empty body gives a null result, not an exception, so callers must allow for a null
        // statistics object.
        if (TextUtils.isEmpty(responseData)) {
            taskCompletionSource.setResult(null);
        } else {
            // Parsing never fails the Task: missing keys read as 0, and malformed JSON leaves
            // every field at its default.
            taskCompletionSource.setResult(new GamePlayerStatistics(responseData));
        }
    }

    @Override
    public int getMinApkVersion() {
        // Gives the lowest service version this call needs.
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
