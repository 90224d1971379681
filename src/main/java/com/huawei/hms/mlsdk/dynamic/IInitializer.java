/*
 * Sets the order of use for one module loader: call initial first, then read the delegate and
 * context, and release when done.
 */
package com.huawei.hms.mlsdk.dynamic;

import android.content.Context;
import android.os.IInterface;

/**
 * Loads one on-device engine module and hands out its delegate.
 */
public interface IInitializer {
    void initial(Context context);

    IInterface getDynamicDelegate();

    Context getDynamicContext();

    void release();
}
