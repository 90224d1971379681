/*
 * Completes a task with the scores around the player once the service has answered. It logs the
 * error code and reports the call's exit with its URI and transaction id. Only when the status
 * code and the error code are both 0 does it hand the body to RankingScoreParser. A parsed result
 * completes the task, while a null parse fails it with GAME_STATE_RINGINGS_NOT_FOUND. Any nonzero
 * code fails the task with the service's own error code and reason.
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
import com.huawei.hms.support.api.game.util.ReportInfoUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

class GetPlayerCenteredScoresApiCall extends TaskApiCall<GameHmsClient, RankingsClient.RankingScores> {

    GetPlayerCenteredScoresApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
            TaskCompletionSource<RankingsClient.RankingScores> completionSource) {
        HMSLog.i("GetPlayerCenteredScoresApiCall", "doExecute onResult " + responseErrorCode.getErrorCode());
        // The exit report is sent before the outcome is checked, so failed calls are reported the
        // same way as successful ones.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            ReportInfoUtil.getReportInfo(client.getContext()));
        // Both codes must be 0. For example, status 0 with error code 7 takes the else branch and
        // becomes an ApiException carrying 7.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            RankingsClient.RankingScores res = RankingScoreParser.parseRankingScores(responseBody);
            // The parser returns null for an empty body or malformed JSON, so a call the service
            // reported as successful can still fail here, keeping the service's error reason.
            if (res == null) {
                Status status = new Status(GamesStatusCodes.GAME_STATE_RINGINGS_NOT_FOUND, responseErrorCode.getErrorReason());
                completionSource.setException(new ApiException(status));
            } else {
                completionSource.setResult(res);
            }
        } else {
            Status status = new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason());
            completionSource.setException(new ApiException(status));
        }
    }

    @Override
    public int getMinApkVersion() {
        // The lowest service APK version this call declares it needs is
        // Constant.APP_HMS_VERSION_4_0_0.
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
