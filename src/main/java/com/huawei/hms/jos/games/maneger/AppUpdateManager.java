/*
 * Checks through the app market's update SDK whether a given package has an update at or above a
 * minimum version code, and opens the market's detail page for a package. checkUpdate validates
 * its arguments and requires the market app to be installed before handing a
 * GameCheckUpdateCallBack to UpdateSdkAPI.checkTargetAppUpdate. That adapter turns the SDK's
 * asynchronous answers into checkSuccess(size) or checkFailed() on the caller's
 * CheckUpdateCallBack. jumpToAppDetail starts an explicit market intent from the activity that
 * InnerActivityManager reports as current. A single shared instance is obtained through get().
 */
package com.huawei.hms.jos.games.maneger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.io.Serializable;

public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";
    private static AppUpdateManager instance;

    /**
     * Lazily creates the shared instance; synchronized so two threads calling first at the same
     * moment cannot each create one.
     */
    public synchronized static AppUpdateManager get() {
        if (null == instance) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    /**
     * 检查更新
     */
    public void checkUpdate(Context context, String packageName, int updateVc, CheckUpdateCallBack callBack) {
        // With no callback there is nowhere to report, so this case returns silently; every later
        // validation failure is reported through checkFailed.
        if (callBack == null) {
            HMSLog.w(TAG, "callBack can not be null");
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            HMSLog.w(TAG, "packageName can not be empty");
            callBack.checkFailed();
            return;
        }

        if (context == null) {
            HMSLog.w(TAG, "context can not be null");
            callBack.checkFailed();
            return;
        }

        PackageManagerHelper packageManagerHelper = new PackageManagerHelper(context);
        int versionCode = packageManagerHelper.getPackageVersionCode("com.huawei.appmarket");
        // A version code of 0 is taken to mean the market app is absent, and the SDK is then never
        // called.
        if (versionCode == 0) {
            callBack.checkFailed();
            HMSLog.w(TAG, "not install appmarket");
            return;
        }
        // The result arrives later through the adapter, with updateVc acting as the lowest version
        // code that counts as an update.
        UpdateSdkAPI.checkTargetAppUpdate(context, packageName, new GameCheckUpdateCallBack(packageName, updateVc, callBack));

    }

    /**
     * Adapts the SDK's callback interface to this class's two-method CheckUpdateCallBack, keeping
     * the requested package name and minimum version code for the comparison.
     */
    private static class GameCheckUpdateCallBack implements com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack {
        private final String packageName;
        private final int minVersionCode;
        private final CheckUpdateCallBack callBack;

        public GameCheckUpdateCallBack(String packageName, int minVersionCode, CheckUpdateCallBack callBack) {
            this.packageName = packageName;
            this.minVersionCode = minVersionCode;
            this.callBack = callBack;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent returns without calling either checkSuccess or checkFailed, so the
            // caller hears nothing for this answer.
            if (intent == null) {
                return;
            }
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            if (info instanceof ApkUpgradeInfo) {
                ApkUpgradeInfo infoItem = (ApkUpgradeInfo) info;
                String updatePackageName = infoItem.getPackage_();
                int updateVersionCode = infoItem.getVersionCode_();
                int size = infoItem.getSize_();
                HMSLog.i(TAG, "updatePackageName:" + updatePackageName
                        + ",updateVersionCode" + updateVersionCode
                        + ",size:" + size);
                // packageName is non-empty here because checkUpdate rejected empty names; e.g.
                // with minVersionCode 120, a reported version 118 gives checkFailed and 120 gives
                // checkSuccess(size).
                if (packageName.equals(updatePackageName) && updateVersionCode >= minVersionCode) {
                    callBack.checkSuccess(size);
                } else {
                    HMSLog.i(TAG, "updatePackageName:" + updatePackageName
                            + ",updateVersionCode" + updateVersionCode);
                    callBack.checkFailed();
                }

            } else {
                HMSLog.w(TAG, "info not instanceof ApkUpgradeInfo");
                callBack.checkFailed();
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            HMSLog.w(TAG, "info not instanceof ApkUpgradeInfo");
            callBack.checkFailed();
        }

        /**
         * The store error code is not passed on; the caller only learns that the check failed.
         */
        @Override
        public void onMarketStoreError(int code) {
            callBack.checkFailed();
        }

        @Override
        public void onUpdateStoreError(int code) {
            callBack.checkFailed();
        }
    }

    /**
     * Caller-side result of checkUpdate; checkSuccess receives the package size as reported by the
     * SDK.
     */
    public interface CheckUpdateCallBack {

        /**
         * 检查更新成功
         *
         * @param apkSize 游戏安装包的大小
         */
        void checkSuccess(int apkSize);

        /**
         * 检查更新失败
         */
        void checkFailed();
    }

    /**
     * 打开应用详情
     */
    public void jumpToAppDetail(String packageName) {
        // Returns without doing anything when there is no usable activity or the package name is
        // empty.
        Activity topActivity = InnerActivityManager.get().getCurrentActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Intent appdetail = new Intent();
            appdetail.setAction("com.huawei.appmarket.intent.action.AppDetail");
            appdetail.putExtra("APP_PACKAGENAME", packageName);
            // Restricting the intent to the market package means a missing market app or action
            // raises ActivityNotFoundException, which is caught and only logged.
            appdetail.setPackage("com.huawei.appmarket");
            topActivity.startActivity(appdetail);
        } catch (ActivityNotFoundException anfe) {
            HMSLog.e(TAG, "can not open hiapp");
        }
    }

}
