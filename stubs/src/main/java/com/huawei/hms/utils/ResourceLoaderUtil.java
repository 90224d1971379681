// Replaces the vendor's base library (com.huawei.hms.utils): looks up the app's resources by name.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static int getIdentifier(String name, String type) {
        return mContext == null ? 0 : mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static String getString(String name, Object... formatArgs) {
        return mContext.getResources().getString(getStringId(name), formatArgs);
    }
}
