/*
 * Handles the response of a notice request. When both the status and error codes are zero, the
 * Parcelable carried in the response is launched from the currently registered activity; otherwise
 * only a warning is logged. In either case, the result is reported to HiAnalyticsClient with the
 * URI, transaction ID, codes and SDK version.
 */
package com.huawei.hms.jos;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class NoticeTaskApiCall extends TaskApiCall<GameHmsClient, Intent> {
    private static final String TAG = "NoticeTaskApiCall";

    public NoticeTaskApiCall(String uri, String requestBody, String transaction) {
        super(uri, requestBody, transaction);
    }

    @Override
    protected void doExecute(final GameHmsClient client, ResponseErrorCode response, String responseBody, TaskCompletionSource<Intent> taskCompletionSource) {
        // Success needs both codes at zero, so a zero status with a non-zero error code still
        // counts as a failure and launches nothing.
        if (response.getStatusCode() == 0 && response.getErrorCode() == 0) {
            HMSLog.i(TAG, "Jos Notice onResult success.");
            Parcelable parcelable = response.getParcelable();
            launchNoticeActivity(parcelable);
        } else {
            HMSLog.w(TAG, "Jos Notice onResult failed:" + response.getErrorCode() + ",ErrReason:" + response.getErrorReason());
        }

        // Report the interface invoking result.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(),
                getTransactionId(), response.getStatusCode(), response.getErrorCode(),
                Utils.getSDKVersionCode(client.getContext()));
    }

    private void launchNoticeActivity(Parcelable parcelable) {
        // A null, finishing or destroyed activity aborts the launch, leaving only a log line.
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            HMSLog.i(TAG, "launchNoticeActivity failed, activity is invalid");
            return;
        }
        if (parcelable instanceof Intent) {
            // The exception is caught and logged, so a failed launch cannot escape doExecute and
            // skip the analytics report.
            try {
                activity.startActivity((Intent) parcelable);
            } catch (Exception e) {
                HMSLog.e(TAG, "Jos Notice startActivity meet exception");
            }
        } else if (parcelable instanceof PendingIntent) {
            PendingIntent pendingIntent = (PendingIntent) parcelable;
            try {
                // Sends with no fill-in intent and zero flag mask, flag values and extra flags;
                // any other Parcelable type, including null, is silently ignored.
                activity.startIntentSender(pendingIntent.getIntentSender(), null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                HMSLog.e(TAG, "Jos Notice startIntentSender meet exception");
            }
        }
    }
}
