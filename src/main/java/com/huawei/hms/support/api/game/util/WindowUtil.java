/*
 * Reads a device window size from the platform's own resources.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;

/**
 * Window sizes of the device.
 */
public class WindowUtil {
    /**
     * The status bar's height in px, 0 if the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier answers 0 when the framework has no dimen by that name, and the next line
        // turns that into a height of 0 instead of a failed lookup.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
