/*
 * Thin adapter that forwards app-update checks, update dialogs and callback release straight to
 * UpdateSdkAPI.
 */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateParams;

public final class AppUpdateClientImpl implements AppUpdateClient {
    /**
     * Both constructors ignore their argument, so the client keeps no state of its own.
     */
    public AppUpdateClientImpl(Activity activity) {}

    public AppUpdateClientImpl(Context context) {}

    public void checkAppUpdate(Context context, CheckUpdateCallBack checkUpdateCallback) {
        // A null context makes the call do nothing, and the callback is never invoked; otherwise
        // the check targets the caller's own package name.
        if (context != null) {
            UpdateSdkAPI.checkAppUpdate(context, new UpdateParams.Builder().setTargetPkgName(context.getPackageName()).build(), checkUpdateCallback);
        }
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo apkUpgradeInfo, boolean isShowTips) {
        UpdateSdkAPI.showUpdateDialog(context, apkUpgradeInfo, isShowTips);
    }

    public void releaseCallBack() {
        UpdateSdkAPI.releaseCallBack();
    }
}
