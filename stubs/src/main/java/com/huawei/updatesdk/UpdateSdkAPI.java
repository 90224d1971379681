// Stands in for the app market's update SDK: answers a check with the offer its caller published, or a store error.
package com.huawei.updatesdk;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateParams;

import java.util.HashMap;
import java.util.Map;

public final class UpdateSdkAPI {
    /** The Serializable extra that carries the offer. */
    public static final String UPDATE_INFO = "updatesdk_update_info";

    /** The store error given when the market has no offer for the package. */
    public static final int NO_UPGRADE_INFO = 3;

    private static final Map<String, ApkUpgradeInfo> OFFERS = new HashMap<>();

    private UpdateSdkAPI() {
    }

    public static synchronized void publish(ApkUpgradeInfo info) {
        OFFERS.put(info.getPackage_(), info);
    }

    public static synchronized void reset() {
        OFFERS.clear();
    }

    public static void checkAppUpdate(Context context, UpdateParams params, CheckUpdateCallBack callBack) {
        checkTargetAppUpdate(context, params.getTargetPkgName(), callBack);
    }

    /**
     * This calls back at once, on the calling thread; the update SDK asks the market and answers
     * later.
     */
    public static void checkTargetAppUpdate(Context context, String packageName, CheckUpdateCallBack callBack) {
        ApkUpgradeInfo info;
        synchronized (UpdateSdkAPI.class) {
            info = OFFERS.get(packageName);
        }
        if (info == null) {
            callBack.onUpdateStoreError(NO_UPGRADE_INFO);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(UPDATE_INFO, info);
        callBack.onUpdateInfo(intent);
    }

    /**
     * isShowTips is ignored and no dialog is shown; the update SDK shows its own update dialog
     * first.
     */
    public static void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isShowTips) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.huawei.appmarket");
        intent.putExtra(UPDATE_INFO, info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Checks answer at once, so no callback is kept to release.
     */
    public static void releaseCallBack() {
    }
}
