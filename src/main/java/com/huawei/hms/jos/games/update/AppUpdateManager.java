/*
 * Asks the app market update SDK whether a package has an update at or above a required version,
 * and opens that package's detail page in the market. checkUpdate validates its inputs and then
 * hands an UpdateInfoCallback to UpdateSdkAPI. That callback compares the offered package and
 * version, then reports to the caller's UpdateResultCallback. Every early exit after the callback
 * null check, and every UpdateInfoCallback method, ends in a single call to the caller's callback.
 */
package com.huawei.hms.jos.games.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public class AppUpdateManager {

    private static final String TAG = "AppUpdateManager";

    private static AppUpdateManager instance;

    /**
     * Creates the shared instance on first use. The method is synchronized so that concurrent
     * first calls cannot build two instances.
     */
    public static synchronized AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    public void checkUpdate(Context context, final String targetPackage, int targetVersion, UpdateResultCallback
        callback) {
        // 回调必须不能为null
        if (callback == null) {
            // Without a callback there is no one to notify, so this is the only guard that returns
            // silently.
            HMSLog.w(TAG, "callBack can not be null");
            return;
        }
        // 更新包名不能为空
        if (TextUtils.isEmpty(targetPackage)) {
            HMSLog.w(TAG, "packageName can not be empty");
            callback.onNoUpdate();
            return;
        }
        // context不能为null
        if (context == null) {
            HMSLog.w(TAG, "context can not be null");
            callback.onNoUpdate();
            return;
        }
        // 应用市场没有安装，则无法获得更新信息
        if (new PackageManagerHelper(context).getPackageVersionCode("com.huawei.appmarket") == 0) {
            // A version code of 0 for the market package is read as the market not being
            // installed, and the check ends with no update.
            callback.onNoUpdate();
            HMSLog.w(TAG, "not install appmarket");
            return;
        }
        // The target package and minimum version travel inside the callback, because the SDK reply
        // can only be checked against them when it arrives.
        UpdateSdkAPI.checkTargetAppUpdate(context, targetPackage, new UpdateInfoCallback(targetPackage, targetVersion,
                callback));
    }

    /**
     * Turns the SDK replies into the two outcomes of UpdateResultCallback. Every reply other than
     * matching upgrade info is reported as no update.
     */
    private static class UpdateInfoCallback implements CheckUpdateCallBack {
        private final String targetPackage;
        private final int minVersionCode;
        private final UpdateResultCallback callback;

        private UpdateInfoCallback(String targetPackage, int minVersionCode, UpdateResultCallback callback) {
            this.targetPackage = targetPackage;
            this.minVersionCode = minVersionCode;
            this.callback = callback;
        }

        @Override
        public void onUpdateInfo(Intent info) {
            if (info != null) {
                Serializable obj = info.getSerializableExtra("updatesdk_update_info");
                if (obj instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo appUpgradeInfo = (ApkUpgradeInfo) obj;
                    String updatePackageName =
                            appUpgradeInfo.getPackage_();
                    int updateVersionCode = appUpgradeInfo.getVersionCode_();
                    int size = appUpgradeInfo.getSize_();
                    HMSLog.i(TAG, "updatePackageName:" +
                            updatePackageName + ",updateVersionCode" + updateVersionCode + ",size:" + size);
                    // For example, with minVersionCode 100, an offer for the same package at
                    // version 120 reports available with the offered size. Version 99, or any
                    // other package name, reports no update.
                    if (targetPackage.equals(updatePackageName) && updateVersionCode >= this.minVersionCode) {
                        callback.onUpdateAvailable(size);
                    } else {
                        HMSLog.i(TAG,
                                "updatePackageName:" + updatePackageName + ",updateVersionCode" + updateVersionCode);
                        callback.onNoUpdate();
                    }
                } else {
                    HMSLog.w(TAG, "info not instanceof ApkUpgradeInfo");
                    callback.onNoUpdate();
                }
            } else {
                callback.onNoUpdate();
            }
        }

        @Override
        public void onMarketInstallInfo(Intent info) {
            HMSLog.w(TAG, "info not instanceof ApkUpgradeInfo");
            callback.onNoUpdate();
        }

        @Override
        public void onMarketStoreError(int i) {
            callback.onNoUpdate();
        }

        @Override
        public void onUpdateStoreError(int i) {
            callback.onNoUpdate();
        }
    }

    public interface UpdateResultCallback {
        void onUpdateAvailable(int apkSize);

        void onNoUpdate();
    }

    /**
     * 在应用市场中打开指定应用的详情页
     *
     * @param packageName 应用包名
     */
    public void openAppDetail(String packageName) {
        // The market page is started from the current foreground activity. If there is none, or it
        // is finishing, nothing happens.
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent;
        try {
            intent = new Intent();
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.putExtra("APP_PACKAGENAME", packageName);
            intent.setPackage("com.huawei.appmarket");
            // setPackage limits the intent to the market app. If that app is absent, startActivity
            // throws ActivityNotFoundException, which is logged and dropped.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            HMSLog.e(TAG, "can not open hiapp");
        }
    }

}
