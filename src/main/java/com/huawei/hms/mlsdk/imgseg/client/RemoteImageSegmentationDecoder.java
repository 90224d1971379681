/*
 * Singleton wrapper around a dynamically loaded image segmentation delegate obtained from
 * ImageSegInitializer. prepare loads the initializer and triggers a download notice, initial runs
 * the delegate's initial once and records success in initialed, and detect checks availability,
 * initializes lazily, converts the MLFrame and forwards it. release undoes this by destroying the
 * delegate, clearing the flag and releasing the adapter manager and initializer. Every public
 * instance method is synchronized on the singleton, so calls run one at a time. Failures come back
 * as -1 or an empty parcel instead of exceptions.
 */
package com.huawei.hms.mlsdk.imgseg.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.common.Preconditions;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDecoderDelegate;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorFrameParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.dynamic.imgseg.ImageSegInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

import java.nio.ByteBuffer;

/**
 * the remote image segmentation decoder.
 */
public class RemoteImageSegmentationDecoder {
    public static final String TAG = RemoteImageSegmentationDecoder.class.getSimpleName();

    private static volatile Object lock = new Object();

    /**
     * Set only after the delegate's initial returns 0, and cleared only by release; read and
     * written inside synchronized methods.
     */
    private boolean initialed = false;

    /**
     * The instance is built when getInstance first touches Holder, and JVM class initialization
     * guarantees exactly one.
     */
    private static final class Holder {
        static final RemoteImageSegmentationDecoder INSTANCE = new RemoteImageSegmentationDecoder();
    }

    private RemoteImageSegmentationDecoder() {
    }

    public static RemoteImageSegmentationDecoder getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void prepare(final Context context) {
        // The initializer must be loaded for this context before the download check consults it.
        ImageSegInitializer.getInstance().initial(context);
        notifyDownloadIfNeeded(context);
    }

    public synchronized int initial(final Context context, final ImageSegmentationOptionsParcel optionsParcel) {
        int state;
        IInitializer iInitializer = ImageSegInitializer.getInstance();
        IRemoteImageSegmentationDecoderDelegate delegate;
        IInterface iInterface = iInitializer.getDynamicDelegate();
        // Checked before the initialed shortcut, so a missing delegate yields -1 even after an
        // earlier success.
        if (iInterface == null) {
            return -1;
        }
        // Repeat calls return 0 so the delegate's initial runs once per release cycle.
        if (initialed) {
            return 0;
        }
        // Remains -1 if the delegate throws, since both catches only log.
        state = -1;
        try {
            Context dynamicContext = iInitializer.getDynamicContext();
            delegate = (IRemoteImageSegmentationDecoderDelegate) iInterface;
            // The delegate receives the initializer's dynamic context, wrapped by ObjectWrapper,
            // not the caller's context.
            state = delegate.initial(ObjectWrapper.wrap(dynamicContext), optionsParcel);
            if (0 == state) {
                initialed = true;
            }
        } catch (Exception e) {
            SmartLog.d(TAG, "initial Exception e: " + e);
        } catch (Throwable e) {
            SmartLog.d(TAG, "initial Throwable e: " + e);
        }
        return state;
    }

    public synchronized ImageSegmentationDetectorParcel detect(Context context, Bundle runtimeData,
            MLFrame frame, ImageSegmentationOptionsParcel optionsParcel) {
        // Returned unchanged on every failure path, so callers get an empty parcel instead of an
        // exception.
        ImageSegmentationDetectorParcel parcel = new ImageSegmentationDetectorParcel();
        if (!isAvailable(context)) {
            return parcel;
        }
        // Covers the case where initial failed or was never run, e.g. when create ran before the
        // delegate was loaded.
        if (!initialed) {
            int state = initial(context, optionsParcel);
            if (state == 0) {
                initialed = true;
            }
        }
        if (!initialed) {
            return parcel;
        }
        IInitializer iInitializer = ImageSegInitializer.getInstance();
        IInterface iInterface = iInitializer.getDynamicDelegate();
        // The delegate is fetched again here rather than cached, so a released initializer makes
        // detect return the empty parcel.
        if (iInterface == null) {
            return parcel;
        }
        try {
            IRemoteImageSegmentationDecoderDelegate delegate = (IRemoteImageSegmentationDecoderDelegate) iInterface;
            ImageSegmentationDetectorFrameParcel frameParcel = convert(frame, optionsParcel);
            // Exceptions from convert or the delegate, such as a frame with neither bitmap nor
            // buffer, are logged and leave the empty parcel.
            parcel = delegate.detect(runtimeData, frameParcel, optionsParcel);
        } catch (Exception e) {
            SmartLog.d(TAG, "detect Exception  e: " + e);
        }
        return parcel;
    }

    /**
     * Leaves initialed untouched; release is the caller that clears it.
     */
    public synchronized int destroy(Context context) {
        IInitializer iInitializer = ImageSegInitializer.getInstance();
        IRemoteImageSegmentationDecoderDelegate delegate;
        IInterface iInterface = iInitializer.getDynamicDelegate();
        if (iInterface == null) {
            return -1;
        }
        int state = -1;
        try {
            delegate = (IRemoteImageSegmentationDecoderDelegate) iInterface;
            state = delegate.destroy();
        } catch (Exception e) {
            SmartLog.d(TAG, "destroy Exception e: " + e);
        } catch (Throwable e) {
            SmartLog.d(TAG, "destroy Throwable e: " + e);
        }
        return state;
    }

    private boolean isAvailable(Context context) {
        AvailableAdapterManager availableAdapter = AvailableAdapterManager.getInstance();
        if (availableAdapter != null) {
            availableAdapter.isAvailable(context, ImageSegInitializer.getInstance());
        }
        // When this is false detect skips initialization and returns an empty parcel.
        return AvailableAdapterManager.getInstance().isAvailable(context, ImageSegInitializer.getInstance());
    }

    private void notifyDownloadIfNeeded(Context context) {
        AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context, ImageSegInitializer.getInstance());
    }

    public synchronized void release(Context context) {
        // Clearing the flag makes the next detect or initial run the delegate's initial again.
        if (initialed) {
            destroy(context);
            initialed = false;
        }
        AvailableAdapterManager.getInstance().release(context);
        ImageSegInitializer.getInstance().release();
    }

    private static ImageSegmentationDetectorFrameParcel convert(MLFrame frame, ImageSegmentationOptionsParcel optionsParcel) {
        Bitmap bitmap = frame.readBitmap();
        // ByteBuffer.array requires an accessible backing array; a direct or read-only buffer
        // throws here, which detect catches.
        ByteBuffer byteBuffer = frame.getByteBuffer();
        Preconditions.checkState(bitmap != null || byteBuffer != null,
                "bitmap and byteBuffer can't be empty at the same time");
        // Width, height, quadrant rotation and format come from the frame's property, not from the
        // bitmap itself.
        MLFrame.Property property = frame.acquireProperty();
        return new ImageSegmentationDetectorFrameParcel.Builder()
                .setBytes(byteBuffer == null ? null : byteBuffer.array())
                .setBitmap(bitmap)
                .setWidth(property.getWidth())
                .setHeight(property.getHeight())
                .setRotation(property.getQuadrant())
                .setFormat(property.getFormatType())
                .build();
    }
}
