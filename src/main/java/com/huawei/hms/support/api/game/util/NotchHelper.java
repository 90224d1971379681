/*
 * Reports the display notch height on Huawei devices and whether the app declares notch support in
 * its manifest. The height is read by reflection from the system class HwNotchSizeUtil and cached
 * in the singleton; where that class or method is missing, the result stays 0. Because 0 also
 * means not yet read, devices that report 0 repeat the reflective lookup on every call with a live
 * Activity.
 */
package com.huawei.hms.support.api.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.support.log.HMSLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchHelper {

    private static final String TAG = "NotchHelper";

    /**
     * <br/>
     * <p>华为刘海屏的默认值</p>
     */
    private static final int DEFAULT = 0;

    /**
     * <br/>
     * <p>华为刘海屏size array中取得高度</p>
     */
    private static final int HEIGHT_INDEX = 1;

    private static NotchHelper instance = null;

    /**
     * Cached height in the units the system call returns; 0 means unknown or no notch.
     */
    private int notchHeight;

    private NotchHelper() {
    }

    /**
     * <br/>
     * <p>获取实例</p>
     * @return 实例
     */
    synchronized static public NotchHelper getInstance() {
        if (instance == null) {
            instance = new NotchHelper();
        }
        return instance;

    }

    /**
     * <br/>
     * <p>获取刘海高度</p>
     * @param act Activity
     * @return NotchHeight
     */
    public int getNotchHeight(Activity act) {
        // A null or finishing Activity gets the cached value, possibly 0, without a lookup.
        if ((act == null) || act.isFinishing()) {
            return notchHeight;
        }

        if (notchHeight == DEFAULT) {
            // Index 1 is the height in the {width, height} array.
            notchHeight = getNotchSize(act)[HEIGHT_INDEX];
        }

        return notchHeight;

    }

    /**
     * <br/>
     * <p>利用反射获取华为刘海大小</p>
     * @param context Context
     * @return {width，height}
     */
    private int[] getNotchSize(Context context) {
        // Stays {0, 0} if any reflective step fails.
        int[] size = {DEFAULT, DEFAULT};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is called as a static method, so the receiver passed to invoke is
            // ignored.
            size = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (NoSuchMethodException e) {
            HMSLog.e(TAG, "getNotchSize meet NoSuchMethodException");
        } catch (IllegalAccessException e) {
            HMSLog.e(TAG, "getNotchSize meet IllegalAccessException");
        } catch (InvocationTargetException e) {
            HMSLog.e(TAG, "getNotchSize meet InvocationTargetException");
        } catch (ClassNotFoundException e) {
            HMSLog.e(TAG, "getNotchSize meet ClassNotFoundException");
        }
        return size;
    }

    /**
     * <br/>
     * <p>通过Manifest.xml判断是否需要处理刘海</p>
     * @param context Context
     * @return 是否需要处理刘海区域
     */
    public boolean isAdaptNotchAreaByManifest(Context context) {
        // A null context is treated as no notch support.
        if (context == null) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo =
                pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return false;
            }
            // getBoolean returns false when the key is absent or not a boolean.
            return metaData.getBoolean("android.notch_support");
        } catch (PackageManager.NameNotFoundException e) {
            HMSLog.e(TAG, "get android.notch_support data error:");
            return false;
        }
    }
}
