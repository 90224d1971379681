/*
 * Checks whether the package behind the HMS Core service intent is installed as a system app. It
 * takes the package name from HmsServiceUtils.findHmsCoreService, then reads that package's flags
 * through the app context held by MLApplication.
 */
package com.huawei.hms.mlsdk.tts.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import com.huawei.hms.mlsdk.common.MLApplication;

public final class HmsCoreChecker {
    /**
     * Returns true only when a service was found and its package has the system flag; a missing
     * service, missing context or failed lookup gives false.
     */
    public static boolean isHmsCoreSystemApp() {
        Pair<String, ResolveInfo> hmsPair = HmsServiceUtils.findHmsCoreService();
        if (hmsPair == null) {
            return false;
        }

        if (!isSystemPackage(hmsPair.first)) {
            return false;
        }

        return true;
    }

    /**
     * check app is installed in system partition
     *
     * @param packageName find the package to check
     * @return true is yes
     */
    private static boolean isSystemPackage(String packageName) {
        try {
            Context appCtx = MLApplication.getInstance().getAppContext();
            if (appCtx == null) {
                TtsLogger.error("HmsAdapter", "Context not initialized");
                return false;
            }

            PackageInfo packageInfo = appCtx.getPackageManager().
                    getPackageInfo(packageName, 0);

            return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            // If the package lookup throws, for example because the package is no longer
            // installed, the caller gets false instead of an exception.
            TtsLogger.warn("HmsAdapter", "isPackageInternal Exception e: " + e);
            return false;
        }
    }
}
