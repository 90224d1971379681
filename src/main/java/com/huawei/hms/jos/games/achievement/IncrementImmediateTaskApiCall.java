package com.huawei.hms.jos.games.achievement;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users Synchronously increase the incremental achievement progress.
 *
 */
public class IncrementImmediateTaskApiCall extends TaskApiCall<GameHmsClient, Boolean> {

    private static final String TAG = "IncrementImmediateTaskApiCall";

    /**
     * Fallback rspCode for a body without one. Any value other than 0 makes the result false.
     */
    private static final int DEFAULT_RSP_CODE = -1;

    /**
     * Constructor
     *
     * @param uri           The url to invoke in this Api
     * @param reqJson       Request body encoded in json
     * @param transactionId A string that can uniquely locate this call
     */
    public IncrementImmediateTaskApiCall(String uri, String reqJson, String transactionId) {
        super(uri, reqJson, transactionId);
    }

    /**
     * Set copying the task result to the TaskCompletionSource object.
     *
     * @param client               GamesClient
     * @param header               ResponseErrorCode
     * @param body                 Response body.
     * @param taskCompletionSource TaskCompletionSource
     */
    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode header, String body, TaskCompletionSource<Boolean> taskCompletionSource) {
        HMSLog.i(TAG, "IncrementImmediateTaskApiCall onResult: " + header.getErrorCode());
        // A body is parsed only when both header codes are zero. Otherwise the body is ignored.
        if (header.getStatusCode() == 0 && header.getErrorCode() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                // A missing rspCode falls back to DEFAULT_RSP_CODE, which yields false.
                int rspCode = jsonObject.optInt("rspCode", DEFAULT_RSP_CODE);
                // The task completes with true only for rspCode 0. For example, rspCode 1
                // completes with false, not with an exception.
                taskCompletionSource.setResult(0 == rspCode);
            } catch (JSONException e) {
                HMSLog.i(TAG, "IncrementImmediateTaskApiCall onResult body to json error" + header.getErrorCode());
                taskCompletionSource.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR)));
            }
        } else {
            // Service or transport errors fail the task with the header's code and reason.
            taskCompletionSource.setException(new ApiException(new Status(header.getErrorCode(), header.getErrorReason())));
        }
        // Exit is reported on both branches with the header codes, whatever the rspCode in the
        // body was.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
                header.getStatusCode(), header.getErrorCode(),
                Utils.getSDKVersionCode(client.getContext()));
    }

}
