/*
 * Shows update prompts by starting the bridge activity aimed at the update delegate's class,
 * through one shared instance created on first use. The update prompt adds the package size to the
 * intent, while the failure prompt starts the same target without adding anything.
 */
package com.huawei.hms.jos.games.maneger;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.jos.games.update.UpdateDelegate;

public class UpdateDialogManager {
    private static UpdateDialogManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static UpdateDialogManager get() {
        if (null == instance) {
            instance = new UpdateDialogManager();
        }
        return instance;
    }

    /***
     * 显示游戏更新提示框
     */
    public void showUpdateDialog(final Activity activity, int apkSize) {
        Intent intent = BridgeActivity.getIntentStartBridgeActivity(activity, UpdateDelegate.class.getName());
        // The receiving side must read the size under this exact key name.
        intent.putExtra("app_assistant_apk_size", apkSize);
        activity.startActivity(intent);
    }

    /***
     * 显示检查更新失败提示框
     */
    public void showUpdateFailedDialog(final Activity activity) {
        // No size extra is sent, so the delegate reads 0 and shows the failure dialog.
        Intent intent = BridgeActivity.getIntentStartBridgeActivity(activity, UpdateDelegate.class.getName());
        activity.startActivity(intent);
    }
}
