/*
 * Handles the reply to an archive-creation request and completes the task with the summary of the
 * new archive. When both the status code and the error code are zero, the response body is passed
 * as a string to an ArchiveSummary constructor. Any other code pair fails the task with an
 * ApiException that carries the error code and reason. After the task is completed on either path,
 * the exit is reported to HiAnalytics.
 */
package com.huawei.hms.jos.games.archive;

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

public class ArchiveAddTaskApiCall extends TaskApiCall<GameHmsClient, ArchiveSummary> {
    public ArchiveAddTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<ArchiveSummary> taskCompletionSource) {
        HMSLog.i("ArchiveAddTaskApiCall", "ArchiveAddTaskApiCall onResult " + responseErrorCode.getErrorCode());

        // Success needs both codes to be zero; a zero status with a non-zero error code still
        // takes the failure branch.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            ArchiveSummary archiveSummary = parseSummary(responseBody);
            // A null or empty body makes parseSummary return null, so the task still succeeds,
            // with a null result.
            if (null != archiveSummary) {
                taskCompletionSource.setResult(archiveSummary);
            } else {
                taskCompletionSource.setResult(null);
            }
        } else {
            taskCompletionSource
                .setException(new ApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
        }
        // Runs on both branches, after the task has been completed, and reports the raw status and
        // error codes.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            GameReportInfo.getVersion(client.getContext()));
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so neither one reaches the ArchiveSummary
     * constructor.
     */
    private static ArchiveSummary parseSummary(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            HMSLog.w("ArchiveAddTaskApiCall", "parsArchiveMetadataFromJSONObject body is null");
            return null;
        } else {
            return new ArchiveSummary(responseBody);
        }
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

}
