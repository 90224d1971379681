/*
 * Turns the service's answer to a ranking-summary request into one Ranking. It logs and reports
 * the exit first. When the status and error codes are both 0, it builds the Ranking from the whole
 * response body with Ranking.fromJson and completes the task with it. Any nonzero code fails the
 * task with an ApiException holding the service's error code and reason.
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

final class GetRankingSummaryApiCall extends TaskApiCall<GameHmsClient, Ranking> {

    GetRankingSummaryApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<Ranking> completionSource) {
        HMSLog.i("GetRankingSummaryApiCall", "doExecute onResult " + responseErrorCode.getErrorCode());
        // Reporting happens before the branch, so every response is reported whatever its codes.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            ReportInfoUtil.getReportInfo(client.getContext()));
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            // No null check follows, so whatever Ranking.fromJson returns for this body becomes
            // the task's result unchanged.
            Ranking ranking = Ranking.fromJson(responseBody);
            completionSource.setResult(ranking);
        } else {
            Status status = new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason());
            completionSource.setException(new ApiException(status));
        }
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
