/*
 * Handles the reply to an event-increment request made as a TaskApiCall, whose task carries no
 * result value (Void). doExecute checks the response codes and fails the task with an ApiException
 * when either one is non-zero. It then reports the call's exit to HiAnalytics whatever the
 * outcome.
 */
package com.huawei.hms.jos.games.event;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * Provides classes for incrementing an event.
 */
public class EventIncrementTaskApiCall extends TaskApiCall<GameHmsClient, Void> {

    private static final String TAG = "IncrementTaskApiCall";

    public EventIncrementTaskApiCall(String uri, String reqJson, String transactionId) {
        super(uri, reqJson, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient gameHmsClient, ResponseErrorCode responseErrorCode,
        String rspJson, TaskCompletionSource<Void> taskCompletionSource) {

        HMSLog.i(TAG, "IncrementTaskApiCall onResult rspCode" + responseErrorCode.getErrorCode());
        // A non-zero value in either field counts as failure. The exception's Status takes the
        // error code and the error reason, not the status code.
        if (responseErrorCode.getStatusCode() != 0 || responseErrorCode.getErrorCode() != 0) {
            taskCompletionSource.setException(new ApiException(new Status(responseErrorCode
                .getErrorCode(), responseErrorCode.getErrorReason())));
        }
        // This runs after the check on both paths, so each reply is reported with its raw status
        // code, error code and the SDK version read from the client's context.
        HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            Utils.getSDKVersionCode(gameHmsClient.getContext()));
    }

}
