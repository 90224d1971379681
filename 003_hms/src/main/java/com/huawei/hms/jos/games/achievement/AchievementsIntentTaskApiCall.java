package com.huawei.hms.jos.games.achievement;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.maneger.AppUpdateManager;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.jos.games.maneger.UpdateDialogManager;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * AchievementsTaskApiCall
 *
 */
public class AchievementsIntentTaskApiCall extends TaskApiCall<GameHmsClient, Intent> {

    private static final String TAG = "AchievementsTaskApiCall";

    /**
     * AchievementsTaskApiCall constructor
     *
     * @param uri uri
     * @param reqJson reqJson
     * @param transactionId transactionId
     */
    public AchievementsIntentTaskApiCall(String uri, String reqJson, String transactionId) {
        super(uri, reqJson, transactionId);
    }

    /**
     * doExecute
     *
     * @param client client
     * @param header header
     * @param body body
     * @param taskCompletionSource taskCompletionSource
     */
    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode header, String body, TaskCompletionSource<Intent> taskCompletionSource) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult: " + header.getErrorCode());
        // Both the status code and the error code must be zero to count as success.
        if (header.getStatusCode() == 0 && header.getErrorCode() == 0) {
            Parcelable intentData = header.getParcelable();
            // instanceof also rejects a null parcelable. A success without an Intent is turned
            // into a 7204 error and starts the update check.
            if (intentData instanceof Intent) {
                taskCompletionSource.setResult((Intent)intentData);
            } else {
                // The error reason is taken from the header even though that header reported
                // success.
                Status status = new Status(7204, header.getErrorReason());
                checkAppAssistantUpdate();
                taskCompletionSource.setException(new ApiException(status));
            }
        } else {
            // Only this error code starts the update check. Other failures just fail the task.
            if (7204 == header.getErrorCode()) {
                checkAppAssistantUpdate();
            }
            taskCompletionSource.setException(new ApiException(
                    new Status(header.getErrorCode(), header.getErrorReason())));
        }

        // Exit is reported on every path with the raw header codes. A missing Intent therefore
        // still reports status 0 and error 0.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), header.getStatusCode(), header.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }

    private void checkAppAssistantUpdate() {
        // Uses whatever activity is current when the response arrives, which need not be the
        // caller's.
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        AppUpdateManager.get().checkUpdate(activity, "com.huawei.gameassistant",
                1001000000, new AchievementsIntentCheckUpdateCallBack(activity));
    }

    /**
     * Static so that it holds only the activity it was given, not the enclosing api call.
     */
    private static class AchievementsIntentCheckUpdateCallBack implements AppUpdateManager.CheckUpdateCallBack {

        private final Activity activity;

        public AchievementsIntentCheckUpdateCallBack(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void checkSuccess(int apkSize) {
            // The size reported by the update check is passed straight to the dialog.
            UpdateDialogManager.get().showUpdateDialog(activity, apkSize);
        }

        @Override
        public void checkFailed() {
            UpdateDialogManager.get().showUpdateFailedDialog(activity);
        }
    }
}
