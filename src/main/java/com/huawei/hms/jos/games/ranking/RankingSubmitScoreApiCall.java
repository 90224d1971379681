/*
 * Completes a score-submission task without a value. When the error and status codes are both 0, a
 * null result is set. Any other combination fails the task with an ApiException carrying the
 * service's error code and reason. The response body is never read, and no exit report is sent.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

class RankingSubmitScoreApiCall extends TaskApiCall<GameHmsClient, Void> {

    RankingSubmitScoreApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<Void> completionSource) {
        HMSLog.i("RankingSubmitScoreApiCall", "doExecute onResult " + responseErrorCode.getErrorCode());
        // The codes are checked in the reverse order from the other calls, but the condition is
        // the same: both must be 0.
        if (responseErrorCode.getErrorCode() == 0 && responseErrorCode.getStatusCode() == 0) {
            HMSLog.i("RankingSubmitScoreApiCall", "onResult rspCode" + responseErrorCode.getErrorCode());
            // A Void task has no value to carry, so null is the only result that completes it
            // successfully.
            completionSource.setResult(null);
        } else {
            completionSource
                .setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

}
