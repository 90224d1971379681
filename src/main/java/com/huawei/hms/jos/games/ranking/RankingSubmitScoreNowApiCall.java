/*
 * Completes an immediate score submission with a ScoreSubmissionInfo built from the response. When
 * the status and error codes are both 0, the body is parsed as a JSON object and passed whole to
 * ScoreSubmissionInfo. A JSONException fails the task with GAME_STATE_ERROR. Nonzero codes fail it
 * with the service's error code and reason.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

class RankingSubmitScoreNowApiCall extends TaskApiCall<GameHmsClient, ScoreSubmissionInfo> {
    RankingSubmitScoreNowApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<ScoreSubmissionInfo> completionSource) {
        HMSLog.i("RankingSubmitScoreNowApiCall", "doExecute onResult: " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            try {
                // Any JSONException, whether from parsing the body here or from building
                // ScoreSubmissionInfo on the next line, goes to the catch below.
                JSONObject doc = new JSONObject(responseBody);
                // 执行成功
                completionSource.setResult(new ScoreSubmissionInfo(doc));
            } catch (JSONException e) {
                HMSLog.i("RankingSubmitScoreNowApiCall", "onResult body to json error" + responseErrorCode.getErrorCode());
                // The failure carries only GAME_STATE_ERROR; the service's error reason is not
                // attached.
                completionSource.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR)));
            }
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
