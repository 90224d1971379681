package com.huawei.hms.jos.games.update;

import android.app.Activity;

/**
 * The update prompts of the game assistant, under the names the newer games code calls; the
 * dialogs are those of maneger.UpdateDialogManager.
 */
public final class UpdateDialogManager {
    private static final UpdateDialogManager INSTANCE = new UpdateDialogManager();

    public static UpdateDialogManager getInstance() {
        return INSTANCE;
    }

    public void showSuccessDialog(Activity activity, int apkSize) {
        showUpdateDialog(activity, apkSize);
    }

    public void showUpdateDialog(Activity activity, int apkSize) {
        com.huawei.hms.jos.games.maneger.UpdateDialogManager.get().showUpdateDialog(activity, apkSize);
    }

    public void showFailureDialog(Activity activity) {
        showNoUpdateDialog(activity);
    }

    public void showNoUpdateDialog(Activity activity) {
        com.huawei.hms.jos.games.maneger.UpdateDialogManager.get().showUpdateFailedDialog(activity);
    }
}
