/*
 * Answers a module's availability from whether its initializer currently holds a delegate, through
 * one shared instance.
 */
package com.huawei.hms.mlsdk.internal.client.adapter;

import android.content.Context;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.IInitializer;

/**
 * Tells whether an engine module is loaded.
 */
public class AvailableAdapterManager {
    private static final String TAG = "AvailableAdapterManager";

    private static final AvailableAdapterManager INSTANCE = new AvailableAdapterManager();

    public static AvailableAdapterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reflects only the last initial or release on that initializer; nothing is loaded here.
     */
    public boolean isAvailable(Context context, IInitializer initializer) {
        return initializer.getDynamicDelegate() != null;
    }

    /**
     * There is no module store here to download from: a missing module is only logged.
     */
    public void notifyDownloadIfNeeded(Context context, IInitializer initializer) {
        // Logs at info level on every call while the delegate is null; nothing is retried or
        // fetched.
        if (!isAvailable(context, initializer)) {
            SmartLog.i(TAG, "engine module not available");
        }
    }

    public void release(Context context) {
    }
}
