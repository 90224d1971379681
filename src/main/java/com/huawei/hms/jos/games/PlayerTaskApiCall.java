/*
 * Handles the reply to a player query: on success it has the client parse the JSON into a
 * PlayerBuffer and completes the task with a detached copy of the first player; otherwise it fails
 * the task with an ApiException. Either way it then reports the call's exit to analytics under the
 * transaction id given at construction.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class PlayerTaskApiCall extends TaskApiCall<GameHmsClient, Player> {

    private static final String TAG = "PlayerTaskApiCall";

    private SignInHuaweiId mSignInHuaweiId;

    PlayerTaskApiCall(String uri, String jsonStr, SignInHuaweiId signId, String transactionId) {
        super(uri, jsonStr, transactionId);
        this.mSignInHuaweiId = signId;
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode rsp, String jsonStr, TaskCompletionSource<Player> completion) {
        HMSLog.i(TAG, "PlayerTaskApiCall onResult " + rsp.getStatusCode());
        // Both codes must be zero; any other value fails the task using the error code and reason.
        if (rsp.getStatusCode() == 0 && rsp.getErrorCode() == 0) {
            PlayerBuffer playerBuffer = client.parsePlayerData(this.mSignInHuaweiId, jsonStr);
            if (playerBuffer.getCount() > 0) {
                // freeze copies the row into a PlayerEntity so the result outlives the buffer;
                // later rows are ignored, and an empty buffer yields a null result.
                Player player = playerBuffer.get(0).freeze();
                completion.setResult(player);
            } else {
                completion.setResult(null);
            }
        } else {
            Status status = new Status(rsp.getErrorCode(), rsp.getErrorReason());
            ApiException exception = new ApiException(status);
            completion.setException(exception);
        }

        String sdkVersionCode = Utils.getSDKVersionCode(client.getContext());
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(), rsp.getStatusCode(), rsp.getErrorCode(), sdkVersionCode);
    }
}
