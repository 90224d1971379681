/*
 * Keeps a single process-wide client that passes image labelling to a delegate obtained from
 * LabelInitializer. prepare sets the initializer up with a context and calls
 * notifyDownloadIfNeeded. detectWithBitmap checks availability, initializes the delegate on first
 * use, then calls its detect. release destroys the delegate if it was initialized, then releases
 * the adapter manager and the initializer. The isInitialed flag is the shared state; every method
 * except isAvailable is synchronized on the instance. Failures are logged and turned into -1 or an
 * empty label list.
 */
package com.huawei.hms.mlsdk.classification.internal.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.label.IRemoteImageLabelerDelegate;
import com.huawei.hms.ml.common.label.ImageLabelParcel;
import com.huawei.hms.ml.common.label.ImageLabelerFrameParcel;
import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.dynamic.label.LabelInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

import java.util.ArrayList;
import java.util.List;

public class RemoteOnDeviceImageLabeler {
    private static final int DEFAULT_ERROR_CODE = -1;
    private static final String TAG = "remoteOnDeviceImgLabel";

    /**
     * True once the delegate has accepted initialize. Only release sets it back to false; destroy
     * alone leaves it unchanged.
     */
    private boolean isInitialed = false;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches Holder, and JVM class
     * initialization guarantees it is built once.
     */
    private static final class Holder {
        static final RemoteOnDeviceImageLabeler INSTANCE = new RemoteOnDeviceImageLabeler();
    }

    private RemoteOnDeviceImageLabeler() {
    }

    /**
     * GetInstance remoteOnDeviceImageLabeler
     *
     * @return RemoteOnDeviceImageLabeler
     */
    public static RemoteOnDeviceImageLabeler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Initialize the remote image labeler
     *
     * @param imageLabelerOptionsParcel Image label options
     * @return int
     */
    public synchronized int initialize(Context context, ImageLabelerOptionsParcel imageLabelerOptionsParcel) {
        // A null delegate returns -1 before any call and leaves isInitialed untouched.
        IInitializer iInitializer = LabelInitializer.getInstance();
        IInterface delegate = iInitializer.getDynamicDelegate();
        if (delegate == null) {
            return DEFAULT_ERROR_CODE;
        }
        try {
            // The delegate receives the initializer's dynamic context, wrapped for the call, not
            // the context passed in.
            IObjectWrapper wrappedContext = ObjectWrapper.wrap(iInitializer.getDynamicContext());
            int retCode = ((IRemoteImageLabelerDelegate)delegate).initialize(wrappedContext, imageLabelerOptionsParcel);
            if (0 == retCode) {
                isInitialed = true;
            }
            return retCode;
        } catch (Exception e) {
            SmartLog.e(TAG, "initialize Exception e: " + e);
            return DEFAULT_ERROR_CODE;
        }
    }

    /**
     * Detect classification
     *
     * @param imageInfo information for image
     * @param frameParcel  prepare for detect
     * @param imageLabelerOptionsParcel Image label options
     * @return List<ImageLabelParcel>
     */
    public synchronized List<ImageLabelParcel> detectWithBitmap(
            Context context, Bundle imageInfo, ImageLabelerFrameParcel frameParcel,
            ImageLabelerOptionsParcel imageLabelerOptionsParcel) {
        List<ImageLabelParcel> labels = new ArrayList<>();

        // An unavailable API gives an empty list before any initialization is tried.
        if (!isAvailable(context)) {
            return labels;
        }

        if (!isInitialed) {
            // Here any non-negative code counts as initialized. For example, a return of 1 sets
            // the flag, although initialize itself sets it only for 0.
            if (initialize(context, imageLabelerOptionsParcel) >= 0) {
                isInitialed = true;
            }
        }

        if (!isInitialed) {
            return labels;
        }

        // The delegate is looked up again and checked for null, because it can be absent even
        // after initialization.
        IInterface iInterface = LabelInitializer.getInstance().getDynamicDelegate();
        if (iInterface == null) {
            return labels;
        }
        try {
            labels = ((IRemoteImageLabelerDelegate) iInterface).detect(
                    imageInfo, frameParcel, imageLabelerOptionsParcel);
        } catch (Exception e) {
            // On an exception, labels is still the empty list created above, so callers get an
            // empty result, not null.
            SmartLog.e(TAG, "detect Exception e: " + e);
        }
        return labels;
    }

    /**
     * Destroy the Image label
     */
    public synchronized void destroy() {
        IInterface iInterface = LabelInitializer.getInstance().getDynamicDelegate();
        if (iInterface == null) {
            return;
        }
        try {
            ((IRemoteImageLabelerDelegate) iInterface).destroy();
        } catch (Exception e) {
            SmartLog.e(TAG, "destroy Exception e: " + e);
        }
    }

    /**
     * Prepare to detect
     *
     * @param context Image context
     */
    public synchronized void prepare(Context context) {
        LabelInitializer.getInstance().initial(context);
        notifyDownloadIfNeeded(context);
    }

    /**
     * Judging whether the current HUAWEI On-device API is available
     *
     * @param context Image context
     * @return boolean
     */
    public boolean isAvailable(Context context) {
        // Not synchronized; whether the API is available is decided entirely by
        // AvailableAdapterManager for the label initializer.
        return AvailableAdapterManager.getInstance().isAvailable(context, LabelInitializer.getInstance());
    }

    private void notifyDownloadIfNeeded(Context context) {
        AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context, LabelInitializer.getInstance());
    }

    /**
     * Release the Image label
     *
     * @param context Image context
     */
    public synchronized void release(Context context) {
        // The delegate is destroyed before the initializer that supplies it is released. The flag
        // is cleared so the next detect initializes again.
        if (isInitialed) {
            destroy();
            isInitialed = false;
        }
        AvailableAdapterManager.getInstance().release(context);
        LabelInitializer.getInstance().release();
    }
}
