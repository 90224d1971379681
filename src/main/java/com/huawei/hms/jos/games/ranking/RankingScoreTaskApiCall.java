/*
 * Completes a task with a RankingScore built from the raw reply body when status and error codes
 * are both 0. Otherwise it completes with an ApiException carrying the service's code and reason.
 * Unlike the other calls nearby, the exit report to HiAnalytics is sent first, before the task
 * gets its result, and it takes its report info from ReportInfoUtil.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportInfoUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * The current player's score on a ranking, read from the score JSON of the reply.
 */
class RankingScoreTaskApiCall extends TaskApiCall<GameHmsClient, RankingScore> {
    RankingScoreTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<RankingScore> completionSource) {
        HMSLog.i("RankingScoreTaskApiCall", "doExecute onResult " + responseErrorCode.getErrorCode());
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            ReportInfoUtil.getReportInfo(client.getContext()));
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            // The body is passed whole to RankingScore, which does its own parsing; nothing here
            // checks it for null or empty.
            completionSource.setResult(new RankingScore(responseBody));
        } else {
            completionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
