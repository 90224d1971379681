/*
 * Completes a task with an Intent the service returns for showing rankings. If rankings are
 * reported as unsupported, it also starts an update check. When both codes are 0, the Intent is
 * taken from the response's Parcelable; anything else there fails the task with
 * GAME_STATE_RANKINGS_NOT_SUPPORT and calls installGameAssistant. A nonzero error code fails the
 * task with the service's code and reason, and triggers the same check only when that code is
 * GAME_STATE_RANKINGS_NOT_SUPPORT. The exit report is sent last, after the task has been
 * completed.
 */
package com.huawei.hms.jos.games.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesStatusCodes;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.jos.games.update.AppUpdateManager;
import com.huawei.hms.jos.games.maneger.UpdateDialogManager;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportInfoUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

class RankingIntentTaskApiCall extends TaskApiCall<GameHmsClient, Intent> {
    RankingIntentTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<Intent> completionSource) {
        HMSLog.i("RankingIntentTaskApiCall", "doExecute onResult: " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            Parcelable res = responseErrorCode.getParcelable();
            // instanceof is false for null, so a missing Parcelable is treated as unsupported
            // instead of failing on the cast.
            if (res instanceof Intent) {
                // 执行成功
                completionSource.setResult((Intent) res);
            } else {
                Status status = new Status(GamesStatusCodes.GAME_STATE_RANKINGS_NOT_SUPPORT,
                    responseErrorCode.getErrorReason());
                // The update check starts just before the task fails and runs alongside the
                // failure rather than replacing it.
                installGameAssistant();
                completionSource.setException(new ApiException(status));
            }
        } else {
            // Other nonzero error codes only fail the task; no update check is started for them.
            if (GamesStatusCodes.GAME_STATE_RANKINGS_NOT_SUPPORT == responseErrorCode.getErrorCode()) {
                installGameAssistant();
            }
            completionSource
                .setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            ReportInfoUtil.getReportInfo(client.getContext()));
    }

    /**
     * Takes whichever activity InnerActivityManager reports as current at this moment. It asks
     * AppUpdateManager to check the package in Constant.APP_ASSISTANT_PACKAGE against
     * Constant.APP_ASSISTANT_VERSION_10_3. The same activity is captured in InstallCallback to
     * host the dialog that follows.
     */
    private void installGameAssistant() {
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        AppUpdateManager.getInstance().checkUpdate(activity, Constant.APP_ASSISTANT_PACKAGE, Constant.APP_ASSISTANT_VERSION_10_3,
                new InstallCallback(activity));
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

    /**
     * Turns the update check's answer into a dialog on the captured activity: an available update
     * shows the update dialog with the reported APK size, and no update shows the update-failed
     * dialog.
     */
    private static class InstallCallback implements AppUpdateManager.UpdateResultCallback {
        private final Activity activity;

        public InstallCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdateAvailable(int apkSize) {
            UpdateDialogManager.get().showUpdateDialog(activity, apkSize);
        }

        @Override
        public void onNoUpdate() {
            UpdateDialogManager.get().showUpdateFailedDialog(activity);
        }
    }
}
