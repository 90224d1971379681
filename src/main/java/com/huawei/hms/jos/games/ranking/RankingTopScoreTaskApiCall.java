/*
 * Completes a task with a ranking's top scores. When both codes are 0, the body goes to
 * RankingScoreParser. A parsed result completes the task, and a null one fails it with
 * GAME_STATE_RINGINGS_NOT_FOUND plus the service's error reason. Nonzero codes fail the task with
 * the service's code and reason. No exit report is sent here.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

final class RankingTopScoreTaskApiCall extends TaskApiCall<GameHmsClient, RankingsClient.RankingScores> {

    RankingTopScoreTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<RankingsClient.RankingScores> completionSource) {
        HMSLog.i("RankingTopScoreTaskApiCall", "doExecute onResult: " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            // 执行成功
            RankingsClient.RankingScores res = RankingScoreParser.parseRankingScores(responseBody);
            // Null means an empty body or malformed JSON. For example, a body that is not JSON
            // makes the parser log and return null, ending here even though the service reported
            // success.
            if (res == null) {
                Status status = new Status(GamesStatusCodes.GAME_STATE_RINGINGS_NOT_FOUND, responseErrorCode.getErrorReason());
                completionSource.setException(new ApiException(status));
            } else {
                completionSource.setResult(res);
            }
        } else {
            completionSource
                .setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }

    @Override
    public int getMinApkVersion() {
        // The lowest service APK version this call declares it needs is
        // Constant.APP_HMS_VERSION_4_0_0, as with the other ranking calls.
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
