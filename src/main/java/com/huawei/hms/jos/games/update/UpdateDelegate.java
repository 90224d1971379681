/*
 * Runs inside a bridge activity to show the result of a game assistant update check. When the
 * launching intent carries a positive size, it offers the install together with the download size;
 * otherwise it shows a dialog saying the check failed. Every dialog button, and cancelling the
 * dialog, finishes the bridge activity, and the install button first opens the assistant's market
 * detail page through AppUpdateManager. The size, the activity and which dialog was chosen are
 * kept in fields so that onBridgeConfigurationChanged can rebuild the same dialog.
 */
package com.huawei.hms.jos.games.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.activity.IBridgeActivityDelegate;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.DecimalFormat;

public class UpdateDelegate implements IBridgeActivityDelegate {

    /**
     * Read from the app_assistant_apk_size extra. It is 0 when the extra is missing, which selects
     * the failure dialog.
     */
    private int apkSize;

    private Activity activity;

    private AlertDialog dialog;

    /**
     * Set once the size dialog is chosen, so that a configuration change recreates that dialog
     * instead of the failure one.
     */
    private boolean showSizeDialog;

    public void onBridgeActivityCreate(Activity activity) {
        // For a missing or dying activity, or a null intent, nothing is shown and no field is set.
        // dialog then stays null, so onBridgeConfigurationChanged does nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // 当Activity传入的Intent为null时，不要弹出弹窗
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        this.activity = activity;

        // Any exception while reading the extra is logged and leaves apkSize at its current value,
        // which is 0 on a fresh delegate, so the failure dialog appears.
        try {
            apkSize = intent.getIntExtra("app_assistant_apk_size", 0);
        } catch (Exception exception) {
            HMSLog.e("UpdateDelegate", "get AppAssistant_apk_size exception");
        }

        if (apkSize > 0) {
            showSuccessDialog(activity, apkSize);
            showSizeDialog = true;
        } else {
            showFailureDialog(activity);

        }
    }

    public int getRequestCode() {
        return 0;
    }

    public void onBridgeActivityDestroy() {

    }

    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onKeyUp(int keyCode, KeyEvent event) {

    }

    /**
     * After a configuration change, the old dialog is dismissed and the same kind is built again
     * from the saved fields against the stored activity.
     */
    public void onBridgeConfigurationChanged() {
        if (dialog == null) {
            return;
        }

        dialog.dismiss();
        dialog = null;

        if (showSizeDialog) {
            showSuccessDialog(activity, apkSize);
        } else {
            showFailureDialog(activity);
        }
    }

    /**
     * The int size arrives as a float, so the division below is floating point. For example,
     * 1572864 / (1024 * 1024) gives 1.5, which is formatted as 1.50 and passed to the string
     * resource as its argument.
     */
    private void showSuccessDialog(Activity activity, float apkSize) {
        int resourceId = ResourceLoaderUtil.getStringId("hms_game_check_update_success_content");
        DecimalFormat df = new DecimalFormat("0.00");
        String formatSize = df.format(apkSize / (1024 * 1024));
        String message = activity.getResources().getString(resourceId, formatSize);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        int installId = ResourceLoaderUtil.getStringId("c_buoycircle_install");
        builder.setPositiveButton(installId, new InstallClickListener(activity));
        int cancelId = ResourceLoaderUtil.getStringId("c_buoycircle_cancel");
        builder.setNegativeButton(cancelId, new CancelClickListener(activity, dialog));
        // 对话框取消时，同时finish bridgeActivity
        builder.setOnCancelListener(new DismissListener(activity));
        // The dialog is stored so that a configuration change can dismiss it and rebuild it.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a single confirm button. Both that button and cancelling the dialog end the bridge
     * activity.
     */
    private void showFailureDialog(Activity activity) {
        int resourceId = ResourceLoaderUtil.getStringId("hms_game_check_update_failed_content");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(resourceId);
        int confirmId = ResourceLoaderUtil.getStringId("c_buoycircle_confirm");
        builder.setPositiveButton(confirmId, new CancelClickListener(activity, dialog));
        // 对话框取消时，同时finish bridgeActivity
        builder.setOnCancelListener(new DismissListener(activity));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the market detail page for the game assistant, then finishes the bridge activity if it
     * is still alive.
     */
    private static class InstallClickListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        InstallClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 在应用市场打开游戏助手的详情页
            AppUpdateManager.getInstance().openAppDetail("com.huawei.gameassistant");

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.finish();
        }
    }

    /**
     * Cancels the dialog it was constructed with when that reference is not null, then finishes
     * the bridge activity. It does nothing if the activity is already finishing or destroyed.
     */
    private static class CancelClickListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final AlertDialog dialog;

        CancelClickListener(Activity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 关闭弹窗
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (this.dialog != null) {
                this.dialog.cancel();
            }

            // 关闭自己的Activity
            activity.finish();
        }
    }

    /**
     * Runs when a dialog is cancelled rather than answered with a button, so the bridge activity
     * does not stay open without a dialog.
     */
    private static class DismissListener implements DialogInterface.OnCancelListener {
        private final Activity activity;

        DismissListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // 关闭自己的Activity
            activity.finish();
        }
    }
}
