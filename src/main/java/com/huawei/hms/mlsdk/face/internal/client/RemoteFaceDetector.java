/*
 * Runs face detection through an engine delegate obtained from FaceInitializer, as a single shared
 * instance. prepare loads the initializer and may prompt a download, detect initializes the
 * delegate lazily once and then calls it, and release destroys the delegate and clears the flag so
 * the next detect initializes again. detectFromRemote packs an MLFrame into a frame parcel,
 * converts the settings, calls detect, then filters and converts the returned parcels. The methods
 * that touch the delegate or isInitialed are synchronized on the instance, so they do not overlap.
 */
package com.huawei.hms.mlsdk.face.internal.client;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.IInterface;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceFrameParcel;
import com.huawei.hms.ml.common.face.FaceParcel;
import com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.dynamic.face.FaceInitializer;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RemoteFaceDetector {
    /**
     * Returned by initialize when no delegate is available or the delegate call throws.
     */
    private static final int DEFAULT_ERROR_CODE = -1;

    private static final String TAG = RemoteFaceDetector.class.getSimpleName();

    private static volatile Object lock = new Object();

    /**
     * Set only after the delegate's initialize returns a non-negative code and cleared only by
     * release; read and written under the instance monitor.
     */
    private boolean isInitialed = false;

    private RemoteFaceDetector() {

    }

    /**
     * Class initialization creates the instance on the first getInstance call, which makes
     * creation thread-safe without locking.
     */
    private static final class Holder {
        static final RemoteFaceDetector INSTANCE = new RemoteFaceDetector();
    }

    public static RemoteFaceDetector getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Exceptions are caught and logged, so failures never propagate; the caller gets whatever
     * faces were collected before the failure, often an empty list.
     */
    public List<MLFace> detectFromRemote(MLFrame frame, MLFaceAnalyzerSetting setting, MLApplication mlApplication) {
        ArrayList<MLFace> mlFaces = new ArrayList<>();
        FaceFrameParcel frameParcel = new FaceFrameParcel();
        try {
            ByteBuffer buffer = frame.getByteBuffer();
            int format;
            // A non-empty buffer is copied from its position to its limit and sent as NV21, which
            // advances the caller's buffer position; otherwise the frame's bitmap is sent with
            // format code 117 instead.
            if (buffer != null && buffer.remaining() != 0) {
                format = ImageFormat.NV21;
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data, 0, data.length);
                frameParcel.setBytes(data);
            } else {
                format = 117;
                frameParcel.setBitmap(frame.readBitmap());
            }
            frameParcel.setTimestampMillis(frame.acquireProperty().getTimestamp());
            frameParcel.setRotation(frame.acquireProperty().getQuadrant());
            frameParcel.setWidth(frame.acquireProperty().getWidth());
            frameParcel.setHeight(frame.acquireProperty().getHeight());
            frameParcel.setFormat(format);
            frameParcel.setFrameId(frame.acquireProperty().getItemIdentity());
            // The engine receives the converted setting, while expectedFace and the largest-face
            // step below use the caller's original setting.
            FaceDetectorOptionsParcel faceDetectorOptionsParcel = FaceHelper.create(convertSetting(setting));
            Bundle options = mlApplication.toBundle();

            long t0 = SystemClock.elapsedRealtime();
            List<FaceParcel> faceRemoteModels = detect(mlApplication.getAppContext(), options, frameParcel, faceDetectorOptionsParcel);

            long t1 = SystemClock.elapsedRealtime();
            Log.e(TAG, "Total duration 06===" + (t1 - t0));
            // expectedFace may clear the parcel's landmarks and contours in place before toMLFace
            // converts it.
            for (FaceParcel model : faceRemoteModels) {
                if (expectedFace(model, frame, setting)) {
                    mlFaces.add(FaceHelper.toMLFace(model));
                }
            }
            // The comparison uses <=, so among equal areas the later face wins: areas 100, 150,
            // 150 keep the third face.
            if (setting.isMaxSizeFaceOnly() && !mlFaces.isEmpty()) {
                MLFace biggestFace = null;
                for (MLFace mlFace : mlFaces) {
                    if (biggestFace == null || biggestFace.getWidth() * biggestFace.getHeight()
                            <= mlFace.getWidth() * mlFace.getHeight()) {
                        biggestFace = mlFace;
                    }
                }
                mlFaces = new ArrayList<>();
                mlFaces.add(biggestFace);
            }
        } catch (RuntimeException e) {
            SmartLog.e(TAG, "detect exception e: " + e.getMessage());
        } catch (Exception e) {
            SmartLog.e(TAG, "detect exception e:  " + e.getMessage());

        }
        return mlFaces;
    }

    public MLFaceAnalyzerSetting convertSetting(MLFaceAnalyzerSetting setting) {
        int performanceType;
        int featureType;

        // Feature types 1 and 2 are swapped for the remote engine.
        int originalFT = setting.getFeatureType();
        if (originalFT == 1) {
            featureType = 2;
        } else if (originalFT == 2) {
            featureType = 1;
        } else {
            featureType = originalFT;
        }

        // Performance type 2 becomes 1, and every other value, including 1, becomes 2.
        int originalPT = setting.getPerformanceType();
        if (originalPT == 2) {
            performanceType = 1;
        } else {
            performanceType = 2;
        }
        return new MLFaceAnalyzerSetting(setting.getKeyPointType(),
                setting.getShapeType(), featureType,
                performanceType, setting.isPoseDisabled(),
                setting.isTracingAllowed(), setting.getTracingMode(),
                setting.isMaxSizeFaceOnly(), setting.getMinFaceProportion());
    }

    /**
     * Decides whether a result parcel is kept and, as a side effect, empties its landmarks or
     * contours when the setting asks for none.
     */
    private boolean expectedFace(FaceParcel model, MLFrame frame, MLFaceAnalyzerSetting settings) {
        if (settings.getKeyPointType() == MLFaceAnalyzerSetting.TYPE_UNSUPPORT_KEYPOINTS) {
            model.landmarks = new ArrayList<>();
        }

        if (settings.getShapeType() == MLFaceAnalyzerSetting.TYPE_UNSUPPORT_SHAPES) {
            model.contours = new ArrayList<>();
        }
        // Size filtering applies only when the proportion lies in [0, 1] and the quadrant is
        // neither 0 nor 2; otherwise every face passes. Example: proportion 0.1 and frame height
        // 720 reject a face 72 wide (0.1 <= 0.1) but keep one 80 wide (about 0.111).
        float prop = settings.getMinFaceProportion();
        // For rotated frames the frame height is the horizontal extent.
        if (prop >= 0 && prop <= 1
                && frame.acquireProperty().getQuadrant() != 0
                && frame.acquireProperty().getQuadrant() != 2) {
            float frameWidth = frame.acquireProperty().getHeight();
            // A zero face width or frame extent rejects the face, which also avoids dividing by
            // zero.
            if (model.width == 0 || frameWidth == 0) {
                return false;
            }
            float faceProp = model.width / frameWidth;
            if (faceProp <= prop) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only loads the initializer and checks whether a download prompt is needed; the delegate is
     * initialized later, on the first detect.
     */
    public synchronized void prepare(Context context) {
        IInitializer initializer = FaceInitializer.getInstance();
        initializer.initial(context);
        notifyDownloadIfNeeded(context);
    }

    /**
     * Repeated calls return 0 without contacting the delegate; otherwise the delegate's code is
     * returned, and only a non-negative code marks the detector initialized.
     */
    public synchronized int initialize(Context context, FaceDetectorOptionsParcel options) {
        if (isInitialed) {
            return 0;
        }
        IInitializer initializer = FaceInitializer.getInstance();
        IInterface dynamicDelegate = initializer.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return DEFAULT_ERROR_CODE;
        }
        try {
            // A failed cast or a delegate exception is caught below and reported as
            // DEFAULT_ERROR_CODE.
            IRemoteFaceDetectorDelegate delegate = (IRemoteFaceDetectorDelegate) dynamicDelegate;
            Context dynamicContext = initializer.getDynamicContext();
            int ret = delegate.initialize(ObjectWrapper.wrap(dynamicContext), options);
            if (ret >= 0) {
                isInitialed = true;
            }
            return ret;
        } catch (Exception e) {
            SmartLog.e(TAG, "Initialize Exception e: " + e);
        }
        return DEFAULT_ERROR_CODE;
    }

    public synchronized List<FaceParcel> detect(Context context, Bundle options, FaceFrameParcel frame,
                                                FaceDetectorOptionsParcel faceDetectorOptionsParcel) {
        List<FaceParcel> faces = new ArrayList<>();
        // Initialization uses the detector options of the first call; options passed to later
        // calls reach only the delegate's detect until release resets the flag.
        if (!isInitialed && initialize(context, faceDetectorOptionsParcel) >= 0) {
            isInitialed = true;
        }

        if (!isInitialed) {
            return faces;
        }
        IInitializer initializer = FaceInitializer.getInstance();
        IInterface dynamicDelegate = initializer.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return faces;
        }
        try {
            IRemoteFaceDetectorDelegate delegate = (IRemoteFaceDetectorDelegate) dynamicDelegate;
            // If the delegate throws, the empty list created above is returned.
            faces = delegate.detect(options, frame, faceDetectorOptionsParcel);
        } catch (Exception e) {
            SmartLog.e(TAG, "Detect Exception e: " + e);
        }
        return faces;
    }

    /**
     * Does not clear isInitialed; release calls this and also resets the flag.
     */
    public synchronized void destroy(Context context) {
        IInitializer initializer = FaceInitializer.getInstance();
        IInterface dynamicDelegate = initializer.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return;
        }
        try {
            IRemoteFaceDetectorDelegate delegate = (IRemoteFaceDetectorDelegate) dynamicDelegate;
            delegate.destroy();
        } catch (Exception e) {
            SmartLog.e(TAG, "Destroy Exception e: " + e);
        }
    }

    /**
     * this function is used to check the remote engine available status.
     *
     * @param context the caller activity context.
     */
    public boolean isAvailable(Context context) {

        return AvailableAdapterManager.getInstance().isAvailable(context, FaceInitializer.getInstance());
    }

    /**
     * Check whether notify the user for the remote engine needed or not.
     *
     * @param context the caller activity.
     */
    private void notifyDownloadIfNeeded(Context context) {
        AvailableAdapterManager.getInstance().notifyDownloadIfNeeded(context, FaceInitializer.getInstance());
    }

    public boolean setFocus(int focusMode) {
        return true;
    }

    /**
     * Stop the service.
     *
     * @param context the caller activity.
     */
    public synchronized void release(Context context) {
        // The delegate is destroyed only if it was initialized, but the adapter manager is always
        // released.
        if (isInitialed) {
            destroy(context);
            isInitialed = false;
        }
        AvailableAdapterManager.getInstance().release(context);
    }
}
