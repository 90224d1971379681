/*
 * Completes a task with the ranking switch status the service reports. When the status and error
 * codes are both 0, the body is parsed as a JSON object, and its "ranking_switch_status" integer
 * becomes the result. A body that is not a JSON object fails the task with GAME_STATE_ERROR.
 * Nonzero codes fail it with the service's error code and reason. No exit report is sent here.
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

class RankingGetStatusTaskApiCall extends TaskApiCall<GameHmsClient, Integer> {
    RankingGetStatusTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<Integer> completionSource) {
        HMSLog.i("RankingGetStatusTaskApiCall", "doExecute onResult: " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            try {
                // optInt falls back to 0 when the key is missing or not numeric, so a body of "{}"
                // completes with 0 instead of failing. Only a body that cannot be parsed as an
                // object reaches the catch.
                JSONObject doc = new JSONObject(responseBody);
                // 执行成功
                completionSource.setResult(doc.optInt("ranking_switch_status", 0));
            } catch (JSONException e) {
                HMSLog.i("RankingGetStatusTaskApiCall", "onResult body to json error" + responseErrorCode.getErrorCode());
                // This Status carries only the generic GAME_STATE_ERROR code; the response's error
                // reason is not attached.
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
