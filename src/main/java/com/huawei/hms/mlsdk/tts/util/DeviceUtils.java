/*
 * Checks the Build manufacturer and brand against fixed names ignoring case; calling on the
 * constant means a null Build field gives false rather than throwing.
 */
package com.huawei.hms.mlsdk.tts.util;

import android.os.Build;

/**
 * Tells whether the device is one the speech service supports, from its manufacturer and brand.
 */
public final class DeviceUtils {
    private static final String MAKER = "HUAWEI";

    private static final String SUB_BRAND = "HONOR";

    public static boolean isHuaweiDevice() {
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Unlike isHuaweiDevice, this also accepts the sub-brand.
     */
    public static boolean isHuaweiBrand() {
        return MAKER.equalsIgnoreCase(Build.BRAND) || SUB_BRAND.equalsIgnoreCase(Build.BRAND);
    }
}
