/*
 * Handles the reply to an archive deletion. The body is not parsed or checked, so an empty or null
 * body on success becomes the task result as it is.
 */
package com.huawei.hms.jos.games.archive;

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

/**
 * {@link TaskApiCall} that completes with the response body of an archive deletion.
 */
public class ArchiveDeleteTaskApiCall extends TaskApiCall<GameHmsClient, String> {

    public ArchiveDeleteTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<String> taskCompletionSource) {
        HMSLog.i("ArchiveDeleteTaskApiCall",
            "ArchiveLimitSizeTaskApiCall onResult " + responseErrorCode.getStatusCode());
        // Both codes must be zero; otherwise the task fails with an ApiException built from the
        // error code and reason, and the status code is not included.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            taskCompletionSource.setResult(responseBody);
        } else {
            taskCompletionSource
                .setException(new ApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
        }
        // Runs after either branch, so each reply is reported exactly once.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            GameReportInfo.getVersion(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
