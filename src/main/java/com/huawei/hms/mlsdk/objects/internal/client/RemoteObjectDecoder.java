/*
 * Singleton client that forwards object detection to a dynamically loaded delegate obtained from
 * ObjectInitializer. Callers go through prepare, then initial, then detect for each frame, and
 * finally release; detect also initialises on demand when the initialised flag is off. The flag is
 * set only when the delegate's initial returns 0 and is cleared by release. Every public instance
 * method is synchronized on the single instance, and failures in the delegate calls are logged and
 * reported as status -1 or an empty list instead of being thrown.
 */
package com.huawei.hms.mlsdk.objects.internal.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.common.Preconditions;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.object.IRemoteObjectDecoderDelegate;
import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.dynamic.object.ObjectInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RemoteObjectDecoder {

    public static final String TAG = RemoteObjectDecoder.class.getSimpleName();

    private static volatile Object lock = new Object();

    /**
     * The holder class delays creating the instance until getInstance first runs, relying on class
     * initialisation for thread safety.
     */
    private static final class Holder {
        static final RemoteObjectDecoder INSTANCE = new RemoteObjectDecoder();
    }

    private RemoteObjectDecoder() {
        this.initialed = false;
    }

    public static RemoteObjectDecoder getInstance() {
        return Holder.INSTANCE;
    }

    private boolean initialed;

    public synchronized void prepare(Context context) {

        ObjectInitializer.getInstance().initial(context);
        // Asks the adapter manager to start a download when the feature is needed; prepare does
        // not itself set the initialised flag.
        notifyDownloadIfNeeded(context);
    }

    public synchronized int initial(Context context, ObjectDetectorOptionsParcel options) {
        // Stays -1 when no delegate is loaded or when the delegate call throws.
        int status = -1;

        IInitializer initializer = ObjectInitializer.getInstance();
        IInterface delegate = initializer.getDynamicDelegate();

        if (null == delegate) {
            return status;
        }
        try {
            Context dynamicContext = initializer.getDynamicContext();
            status = ((IRemoteObjectDecoderDelegate) delegate).initial(ObjectWrapper.wrap(dynamicContext), options);
            // A non-zero status leaves the flag unchanged, so an earlier success stays in place.
            if (0 == status) {
                initialed = true;
            }

        } catch (Exception e) {
            SmartLog.d(TAG, "initial Exception e: " + e);
        } catch (Throwable th) {
            SmartLog.d(TAG, "initial Throwable e: " + th);
        }
        return status;
    }

    public synchronized List<ObjectDetectorParcel> detect(Context context, Bundle bundle, MLFrame frame,
            ObjectDetectorOptionsParcel options) {

        ArrayList<ObjectDetectorParcel> list = new ArrayList<>();
        // When the feature is unavailable, an empty list is returned without touching the
        // delegate.
        if (!isAvailable(context)) {
            return list;
        }
        if (!initialed) {
            // Only status 0 marks the decoder initialised; a failure is retried on the next call.
            if (initial(context, options) == 0) {
                initialed = true;
            }
        }
        if (!initialed) {
            return list;

        }
        IInitializer initializer = ObjectInitializer.getInstance();
        IInterface delegate = initializer.getDynamicDelegate();
        if (null == delegate) {
            return list;
        }

        try {
            // A frame with neither bitmap nor buffer fails the precondition here and is caught
            // below, giving an empty list.
            ObjectDetectorFrameParcel frameData = convert(frame, options);
            return ((IRemoteObjectDecoderDelegate) delegate).detect(bundle, frameData, options);

        } catch (Exception e) {
            SmartLog.d(TAG, "detect Exception  e: " + e);
        }
        return list;
    }

    public synchronized int destroy(Context context) {
        int status = -1;

        IInitializer initializer = ObjectInitializer.getInstance();
        IInterface delegate = initializer.getDynamicDelegate();

        if (null == delegate) {
            return status;
        }
        try {
            // Does not clear the initialised flag; release does that after calling this method.
            status = ((IRemoteObjectDecoderDelegate) delegate).destroy();

        } catch (Exception e) {
            SmartLog.d(TAG, "destroy Exception e: " + e);
        } catch (Throwable th) {
            SmartLog.d(TAG, "destroy Throwable e: " + th);
        }
        return status;
    }

    private boolean isAvailable(Context context) {
        return AvailableAdapterManager.getInstance().isAvailable(context, ObjectInitializer.getInstance());
    }

    private void notifyDownloadIfNeeded(Context context) {
        AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context, ObjectInitializer.getInstance());
    }

    public synchronized void release(Context context) {
        // Destroys the delegate only when it was initialised, then resets the flag so a later
        // detect initialises again; the adapter manager and the initializer are released in either
        // case.
        if (initialed) {
            this.destroy(context);
            initialed = false;
        }
        AvailableAdapterManager.getInstance().release(context);
        ObjectInitializer.getInstance().release();
    }

    private static ObjectDetectorFrameParcel convert(MLFrame frame, ObjectDetectorOptionsParcel options) {
        Bitmap bitmap = frame.readBitmap();
        ByteBuffer byteBuffer = frame.getByteBuffer();

        Preconditions.checkState(bitmap != null || byteBuffer != null,
                "bitmap and byteBuffer can't be empty at the same time");

        MLFrame.Property property = frame.acquireProperty();

        // byteBuffer.array() needs an accessible backing array; a direct or read-only buffer
        // throws here, and detect catches that and returns an empty list.
        return new ObjectDetectorFrameParcel.Builder()
                .setBytes(null == byteBuffer ? null : byteBuffer.array())
                .setBitmap(bitmap)
                .setWidth(property.getWidth())
                .setHeight(property.getHeight())
                .setRotation(property.getQuadrant())
                .setFormat(property.getFormatType())
                .build();
    }
}
