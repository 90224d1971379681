/*
 * Declares an update check that reports through a callback, a dialog for an ApkUpgradeInfo with
 * optional tips, and a call that releases the callback.
 */
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Checks the market for a newer version of the app.
 */
public interface AppUpdateClient {
    void checkAppUpdate(Context context, CheckUpdateCallBack checkUpdateCallback);

    void showUpdateDialog(Context context, ApkUpgradeInfo apkUpgradeInfo, boolean isShowTips);

    void releaseCallBack();
}
