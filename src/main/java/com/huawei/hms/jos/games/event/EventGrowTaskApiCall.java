/*
 * Handles the reply to the game.eventIncrement request sent by EventsClientImpl.grow. A reply
 * counts as failed when either the status code or the error code is non-zero. In that case the
 * task fails with the error code and reason.
 */
package com.huawei.hms.jos.games.event;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class EventGrowTaskApiCall extends TaskApiCall<GameHmsClient, Void> {

    public EventGrowTaskApiCall(String api, String body, String transactionId) {
        super(api, body, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode errorCode,
                             String response, TaskCompletionSource<Void> tcs){
        HMSLog.i("GrowTaskApiCall", "GrowTaskApiCall onResult rspCode" + errorCode.getErrorCode());
        // Either code alone is enough, for example status 0 with error code 1.
        if (errorCode.getStatusCode() != 0 || errorCode.getErrorCode() != 0) {
            tcs.setException(new ApiException(
                    new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
        }
        // Runs for every reply, failed or not, and closes the transaction that grow opened,
        // reporting both codes.
        HiAnalyticsClient.reportExit(client.getContext(),
                getUri(), getTransactionId(), errorCode.getStatusCode(),
                errorCode.getErrorCode(), GameReportInfo.getReportInfo(client.getContext()));
    }

    public int getMinApkVersion()
    {
        return Constant.APP_HMS_VERSION_3_0_3;
    }
}
