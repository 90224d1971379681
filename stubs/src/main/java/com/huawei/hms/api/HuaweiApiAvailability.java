// Replaces the vendor's base library (com.huawei.hms.api): whether the service app is installed and new enough, read from PackageManager.
package com.huawei.hms.api;

import android.content.Context;

import com.huawei.hms.utils.PackageManagerHelper;

import standin.ServiceStandIn;

public class HuaweiApiAvailability {
    public static final int SUCCESS = 0;

    public static final int SERVICE_MISSING = 1;

    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    /** The lowest service version a client connection accepts. */
    public static final int SERVICES_VERSION_CODE = 20401300;

    /** The lowest service version that serves the app's notices itself. */
    public static final int NOTICE_VERSION_CODE = 30000000;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return isHuaweiMobileServicesAvailable(context, SERVICES_VERSION_CODE);
    }

    /**
     * Only a missing or too old service app is reported here; the library also checks whether the
     * app is disabled or wrongly signed.
     */
    public int isHuaweiMobileServicesAvailable(Context context, int minVersion) {
        int versionCode = new PackageManagerHelper(context).getPackageVersionCode(ServiceStandIn.PACKAGE);
        if (versionCode == 0) {
            return SERVICE_MISSING;
        }
        return versionCode < minVersion ? SERVICE_VERSION_UPDATE_REQUIRED : SUCCESS;
    }

    public int isHuaweiMobileNoticeAvailable(Context context) {
        return isHuaweiMobileServicesAvailable(context, NOTICE_VERSION_CODE);
    }
}
