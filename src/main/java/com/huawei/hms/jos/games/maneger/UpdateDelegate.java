/*
 * Runs inside the bridge activity to show the result of an update check as a dialog.
 * onBridgeActivityCreate reads the apk size from the launching intent and shows a success dialog,
 * with the size in MB and install/cancel buttons, or a failure dialog with a single confirm
 * button. Install opens the market detail page for the game assistant package through
 * AppUpdateManager, and every dialog exit finishes the bridge activity unless it is already
 * finishing or destroyed. The alertDialog field holds the dialog most recently shown. The other
 * bridge callbacks do nothing.
 */
package com.huawei.hms.jos.games.maneger;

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
    private static final String TAG = "UpdateDelegate";
    /**
     * 换算的基本单位
     */
    private static final int ONE_MB = 1024 * 1024;
    /**
     * 保留两位小数
     */
    private static final String PATTERN = "0.00";
    private AlertDialog alertDialog;

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra, or an exception while reading it, leaves 0; only a positive size
        // selects the success dialog.
        int apkSize = 0;
        try {
            apkSize = intent.getIntExtra("app_assistant_apk_size", 0);
        } catch (Exception e) {
            HMSLog.e(TAG, "get AppAssistant_apk_size exception");
        }
        if (apkSize > 0) {
            showUpdateSuccessDialog(activity, apkSize);
        } else {
            showUpdateFailedDialog(activity);
        }
    }

    /**
     * apkSize arrives as a float so the division keeps its fraction: 3670016 bytes / 1048576 =
     * 3.5, formatted as "3.50".
     */
    private void showUpdateSuccessDialog(final Activity activity, float apkSize) {
        int id = ResourceLoaderUtil.getStringId("hms_game_check_update_success_content");
        DecimalFormat decimalFormat = new DecimalFormat(PATTERN);
        String realMBSize = decimalFormat.format(apkSize / ONE_MB);
        // The formatted MB value fills the format argument of the localized message string.
        String title = activity.getResources().getString(id, realMBSize);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(title);

        int idInstall = ResourceLoaderUtil.getStringId("c_buoycircle_install");
        builder.setPositiveButton(idInstall, new DialogPositiveButtonListener(activity));

        int idCancel = ResourceLoaderUtil.getStringId("c_buoycircle_cancel");
        builder.setNegativeButton(idCancel, new DialogNegativeButtonListener(activity, alertDialog));

        // Cancelling the dialog, e.g. with the back key, also finishes the bridge activity so it
        // does not stay open behind a dismissed dialog.
        builder.setOnCancelListener(new DialogOnCancelListener(activity));
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the detail page first, then finishes the bridge activity; jumpToAppDetail starts the
     * intent from InnerActivityManager's current activity, which need not be this one.
     */
    private static class DialogPositiveButtonListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        public DialogPositiveButtonListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AppUpdateManager.get().jumpToAppDetail("com.huawei.gameassistant");
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.finish();
        }
    }

    /**
     * Shared by the cancel button of the success dialog and the confirm button of the failure
     * dialog.
     */
    private static class DialogNegativeButtonListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final AlertDialog alertDialog;

        public DialogNegativeButtonListener(Activity activity, AlertDialog alertDialog) {
            this.activity = activity;
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Skips work for an activity that is already finishing or destroyed, so finish is not
            // requested twice.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (alertDialog != null) {
                alertDialog.cancel();
            }
            activity.finish();
        }
    }

    private static class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        private final Activity activity;

        public DialogOnCancelListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.finish();
        }
    }


    /**
     * Used when the size is not positive; its only button ends the flow the same way as cancel.
     */
    public void showUpdateFailedDialog(final Activity activity) {
        int id = ResourceLoaderUtil.getStringId("hms_game_check_update_failed_content");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(id);
        int idConfirm = ResourceLoaderUtil.getStringId("c_buoycircle_confirm");
        builder.setPositiveButton(idConfirm, new DialogNegativeButtonListener(activity, alertDialog));
        builder.setOnCancelListener(new DialogOnCancelListener(activity));
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * The bridge callbacks below do nothing: no activity result is claimed and the request code is
     * 0.
     */
    @Override
    public void onBridgeConfigurationChanged() {

    }

    @Override
    public void onBridgeActivityDestroy() {

    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {

    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
