/*
 * Completes the task for an achievement-list intent request from the service reply. When the reply
 * shows the feature is not supported, it also starts a check for a newer game assistant. A success
 * needs a status code of 0, an error code of 0 and a Parcelable that is an Intent; anything else
 * fails the task with an ApiException. Whichever branch runs, an analytics exit is reported with
 * the uri and transaction id given at construction, which pairs it with the entry the caller
 * reported.
 */
package com.huawei.hms.jos.games.achievement;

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
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class AchievementsIntentTaskApiCall extends TaskApiCall<GameHmsClient, Intent> {
    public AchievementsIntentTaskApiCall(String uri, String jsonParams, String transactionId) {
        super(uri, jsonParams, transactionId);
    }

    // 重写doExecute，根据错误码设置结果或异常
    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode errorCode, String jsonResult, TaskCompletionSource<Intent> taskCompletionSource) {
        HMSLog.i("AchievementsTaskApiCall", "AchievementsTaskApiCall onResult: " + errorCode.getErrorCode());
        // For example, status 0 and error 0 without an Intent parcel still fails. The failure uses
        // GAME_STATE_ACHIEVEMENT_NOT_SUPPORT as its code, together with the reply's reason.
        if (errorCode.getStatusCode() == 0 && errorCode.getErrorCode() == 0) {
            // 请求成功
            Parcelable parcel = errorCode.getParcelable();
            if (parcel instanceof Intent) {
                Intent intent = (Intent)parcel;
                taskCompletionSource.setResult(intent);
            } else {
                Status status = new Status(GamesStatusCodes.GAME_STATE_ACHIEVEMENT_NOT_SUPPORT, errorCode.getErrorReason());
                // 提示升级游戏助手
                promptGameAssistantUpdate();
                taskCompletionSource.setException(new ApiException(status));
            }

        } else {
            // 提示升级游戏助手
            if (GamesStatusCodes.GAME_STATE_ACHIEVEMENT_NOT_SUPPORT == errorCode.getErrorCode()) {
                promptGameAssistantUpdate();
            }

            // The service's own error code and reason go into the exception unchanged, so callers
            // see exactly what was returned.
            taskCompletionSource.setException(new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
        }

        HiAnalyticsClient.reportExit(client.getContext(),getUri(),getTransactionId(),errorCode.getStatusCode(),errorCode.getErrorCode(), GameReportInfo.fromContext(client.getContext()));
    }

    /**
     * 提示升级华为游戏助手
     */
    private void promptGameAssistantUpdate() {
        // The prompt attaches to whatever activity InnerActivityManager reports as current, which
        // need not be the one that made the request. The assistant package and minimum version
        // come from Constant.
        Activity activity = InnerActivityManager.get().getCurrentActivity();

        AppUpdateManager.getInstance().checkUpdate(activity, Constant.APP_ASSISTANT_PACKAGE, Constant.APP_ASSISTANT_VERSION, new UpdateCallbackImpl(activity));
    }

    /**
     * Passes the AppUpdateManager result on to UpdateDialogManager. An available update shows a
     * dialog with the package size, and no update shows the failure dialog; both use the activity
     * captured when the check began.
     */
    private static class UpdateCallbackImpl implements AppUpdateManager.UpdateResultCallback {
        private final Activity activity;

        public UpdateCallbackImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdateAvailable(int apkSize) {
            // 有新版本
            UpdateDialogManager.get().showUpdateDialog(activity, apkSize);
        }

        @Override
        public void onNoUpdate() {
            // 没有可用的新版本，弹出提示弹窗
            UpdateDialogManager.get().showUpdateFailedDialog(activity);
        }
    }

    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_3_0_0;
    }
}
