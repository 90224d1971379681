/*
 * Wraps a single remote text recognizer, which TextInitializer supplies as its dynamic delegate.
 * prepare loads that module and may prompt a download. recognizeWithBitmap initialises the
 * recognizer on its first successful call and then forwards each frame to detect, and release
 * unloads the model and frees the module. The one piece of shared state is the initialed flag:
 * only a 0 result from the delegate's initial sets it, and only release clears it. Errors thrown
 * inside delegate calls are logged and come back as -1 or a null result, not as exceptions.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.ocr.IRemoteTextRecognizerDelegate;
import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.dynamic.ocr.TextInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

/**
 * Text analyzer.
 */
public class TextAnalyzer {
    private static final String TAG = TextAnalyzer.class.getSimpleName();

    /**
     * Decides whether recognizeWithBitmap must initialise first and whether release has a model to
     * unload.
     */
    private boolean initialed = false;

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches Holder, and class
     * initialisation makes that creation lazy and thread-safe.
     */
    private static final class Holder {
        static final TextAnalyzer INSTANCE = new TextAnalyzer();
    }

    private TextAnalyzer() {
    }

    public static TextAnalyzer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the delegate's unloadModel code, or -1 if there is no delegate or the call throws.
     * It leaves initialed unchanged; release resets it after calling this.
     */
    public synchronized int destroy() {
        int ret = -1;
        IInterface interFace = TextInitializer.getInstance().getDynamicDelegate();
        if (interFace == null) {
            return ret;
        }
        try {
            ret = ((IRemoteTextRecognizerDelegate) interFace).unloadModel();
        } catch (Exception e) {
            SmartLog.e(TAG, "destroy Exception e: " + e);
        }
        return ret;
    }

    public synchronized TextParcel recognizeWithBitmap(Context context,
                                                       Bundle param,
                                                       TextDetectorFrameParcel ocrCaptureParcel,
                                                       TextDetectorOptionsParcel ocrDetectorOptionsParcel) throws Exception {
        TextParcel ret = null;
        // Initialises lazily on the first call. Only 0 counts as success, as in initial itself. A
        // failure is retried on the next call.
        if (!initialed) {
            if (initial(context, ocrDetectorOptionsParcel) == 0) {
                initialed = true;
            }
        }
        // When initialisation failed, the caller gets null, not an exception.
        if (!initialed) {
            return ret;
        }

        // The delegate is fetched again on every call, and a missing one also gives null.
        IInterface interFace = TextInitializer.getInstance().getDynamicDelegate();
        if (interFace == null) {
            return ret;
        }

        try {
            ret = ((IRemoteTextRecognizerDelegate) interFace).detect(param, ocrCaptureParcel, ocrDetectorOptionsParcel);
        } catch (Exception e) {
            SmartLog.e(TAG, "recognizeWithBitmap Exception e: " + e);
        }
        return ret;
    }

    /**
     * Hands the recognizer the module's own dynamic context wrapped with ObjectWrapper; the
     * caller's context is not used. Returns the delegate's code, or -1 with no delegate or on a
     * throw. Throwable is caught as well, so Errors raised by the loaded code are logged and not
     * propagated.
     */
    public synchronized int initial(Context context, TextDetectorOptionsParcel ocrDetectorOptionsParcel) throws Exception {
        IInitializer dynamicModule = TextInitializer.getInstance();
        IInterface interFace = dynamicModule.getDynamicDelegate();
        if (interFace == null) {
            return -1;
        }

        int ret = -1;
        try {
            Context dynamicContext = dynamicModule.getDynamicContext();
            ret = ((IRemoteTextRecognizerDelegate) interFace).initial(ObjectWrapper.wrap(dynamicContext),
                    ocrDetectorOptionsParcel);
            if (ret == 0) {
                initialed = true;
            }
        } catch (Exception e) {
            SmartLog.e(TAG, "initial Exception e: " + e);
        } catch (Throwable e) {
            SmartLog.e(TAG, "initial Throwable e: " + e);
        }
        return ret;
    }

    /**
     * Loads the dynamic module and then lets the adapter manager request a download if one is
     * needed. Without a loaded delegate, initial and recognition return -1 or null.
     */
    public synchronized void prepare(Context context) {
        TextInitializer.getInstance().initial(context);
        notifyDownloadIfNeeded(context);
    }

    /**
     * Unloads the model only when it was initialised, then frees the adapter manager and the
     * module, in that order. Clearing initialed means the next recognition initialises again.
     */
    public synchronized void release(Context context) {
        if (initialed) {
            destroy();
            initialed = false;
        }
        AvailableAdapterManager.getInstance().release(context);
        TextInitializer.getInstance().release();

    }

    /**
     * Not synchronized; the answer comes from the adapter manager's check for this module.
     */
    public boolean isAvailable(Context context) {
        return AvailableAdapterManager.getInstance().isAvailable(context,
                TextInitializer.getInstance());
    }

    private void notifyDownloadIfNeeded(Context context) {
        AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context,
                TextInitializer.getInstance());
    }

}
