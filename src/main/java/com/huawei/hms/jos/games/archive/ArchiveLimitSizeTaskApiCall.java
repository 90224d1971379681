/*
 * Reads one integer limit from a JSON object in the reply. The key to read is given at
 * construction. A success reply whose value is missing or zero, or whose body does not parse,
 * fails with GAME_STATE_ERROR. Non-zero reply codes fail with the reply's own error code and
 * reason. The exit is reported in every case.
 */
package com.huawei.hms.jos.games.archive;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link com.huawei.hms.common.internal.TaskApiCall} that reads an archive size limit from the response.
 */
public class ArchiveLimitSizeTaskApiCall extends TaskApiCall<GameHmsClient, Integer> {
    /**
     * Name of the field in the response object whose value is the limit.
     */
    private String archiveKey;

    public ArchiveLimitSizeTaskApiCall(String uri, String jsonReq, String transactionId, String archiveKey) {
        super(uri, jsonReq, transactionId);
        this.archiveKey = archiveKey;
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<Integer> taskCompletionSource) {
        HMSLog.i("ArchiveLimitSizeTaskApiCall",
            "ArchiveLimitSizeTaskApiCall onResult " + responseErrorCode.getStatusCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // optInt returns 0 when the key is absent or the value is not a number. For the
                // body {"size":2048} with the key "size", the result is 2048.
                int limitSize = jsonObject.optInt(archiveKey);
                // A zero value cannot be told apart from a missing key, so both are treated as a
                // failure rather than as a limit of zero.
                if (limitSize != 0) {
                    taskCompletionSource.setResult(limitSize);
                } else {
                    taskCompletionSource.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR)));
                }
            } catch (JSONException e) {
                HMSLog.e("ArchiveLimitSizeTaskApiCall", "parse ResponseBody failed, meet exception");
                taskCompletionSource.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR)));
            }
        } else {
            taskCompletionSource
                .setException(new ApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
        }
        // Reports the reply's original codes, even when the task failed here with
        // GAME_STATE_ERROR.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            GameReportInfo.getVersion(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }
}
