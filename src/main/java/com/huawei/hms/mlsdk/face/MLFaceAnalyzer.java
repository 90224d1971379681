package com.huawei.hms.mlsdk.face;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.face.internal.client.FaceHelper;
import com.huawei.hms.mlsdk.face.internal.client.RemoteFaceDetector;
import com.huawei.hms.mlsdk.internal.client.BidirectionArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Based on the foundational capability for face detection, the face detection result can be initialized through
 * {@link #create(MLApplication, MLFaceAnalyzerSetting)}.
 * <p>After calling the {@link #isAvailable()} interface to check that the local SDK is ready, you can call the
 * {@link #asyncAnalyseFrame(MLFrame)} or {@link #analyseFrame(MLFrame)} interface to detect the face. You can also call
 * {@link #stop()} to ensure that any resources used by the detector are freed when they are no longer needed. </>
 */
public final class MLFaceAnalyzer extends MLAnalyzer<MLFace> {
    private static final String TAG = MLFaceAnalyzer.class.getSimpleName();

    /**
     * Cache of analyzers per app key and setting. It is guarded by the class lock of the
     * synchronized create, and no entry is removed here.
     */
    private static Map<AppSettingHolder<MLFaceAnalyzerSetting>, MLFaceAnalyzer> appSettingAnalyzerMap =
        new HashMap<>();

    private MLFaceAnalyzerSetting setting;

    private MLApplication app;

    /**
     * Maps a tracking identity to the index passed to setFocus.
     */
    private BidirectionArray bidirectionArray = null;

    /**
     * Lock for calls into the shared remote detector from this analyzer.
     */
    private Object syncObject = null;

    private MLFaceAnalyzer(MLApplication app, MLFaceAnalyzerSetting setting) {
        this.app = app;
        this.setting = setting;
        this.bidirectionArray = new BidirectionArray();
        this.syncObject = new Object();
    }

    /**
     * Creates an MLFaceAnalyzer object, the face detection result can be obtained via the MLFaceAnalyzer object.
     *
     * @param context ML.Application context
     * @param setting the user can input the analyzer setting in the setting
     */
    private MLFaceAnalyzer(Context context, MLFaceAnalyzerSetting setting) {
        this.bidirectionArray = new BidirectionArray();
        this.syncObject = new Object();
        // This path builds its own MLApplication from the context rather than taking one.
        app = MLApplication.initialize(context);
        this.setting = setting;
    }

    /**
     * Creates an MLFaceAnalyzer object, the face detection result can be obtained via the MLFaceAnalyzer object.
     *
     * @param app ML.Application data entity
     * @param setting the user can input the analyzer setting in the setting
     */
    public static synchronized MLFaceAnalyzer create(MLApplication app, MLFaceAnalyzerSetting setting) {
        // An equal app key and setting return the cached analyzer instead of a new one.
        AppSettingHolder<MLFaceAnalyzerSetting> appSetting =
            AppSettingHolder.create(app.getUniqueKey(), setting);
        MLFaceAnalyzer instance = appSettingAnalyzerMap.get(appSetting);
        if (instance == null) {
            instance = new MLFaceAnalyzer(app, setting);
            appSettingAnalyzerMap.put(appSetting, instance);
        }

        // Runs on every call, cache hit or not. prepare is called before the setting is converted
        // and passed to initialize.
        RemoteFaceDetector.getInstance().prepare(app.getAppContext());

        FaceDetectorOptionsParcel options = FaceHelper.create(RemoteFaceDetector.getInstance().convertSetting(setting));
        RemoteFaceDetector.getInstance().initialize(app.getAppContext(), options);

        return instance;
    }

    @Override
    public Task<List<MLFace>> asyncAnalyseFrame(MLFrame frame) {
        // The frame is initialized and copied on the caller's thread. The buffer is rewound so
        // reading starts at position zero.
        frame.initialize();
        final MLFrame mlframe = frame.getFrame(false, true);
        if (mlframe.getByteBuffer() != null) {
            mlframe.getByteBuffer().rewind();
        }
        return Tasks.call(new Callable<List<MLFace>>() {
            @Override
            public List<MLFace> call() throws Exception {
                // When the detector is not available, the task completes with an empty list rather
                // than an error.
                if (isAvailable()) {
                    List<MLFace> faces = RemoteFaceDetector.getInstance().detectFromRemote(mlframe, setting, app);
                    for (MLFace face : faces) {
                        bidirectionArray.add(face.getTracingIdentity());
                    }
                    return faces;
                }
                return new ArrayList<>();
            }
        });
    }

    /**
     *  Frees the resources used by the face detector.
     */
    @Override
    public void stop() throws IOException {
        synchronized (syncObject) {
            // Releases the shared detector for the whole app context, not just this analyzer.
            RemoteFaceDetector.getInstance().release(app.getAppContext());
        }
    }

    /**
     * focus on the specific identity
     *
     * @param identity tracking identity to focus on
     * @return true indicates the tracking identity set; false indicates failed to get tracking identity.
     */
    @Override
    public boolean setTrackIdentiy(int identity) {
        // Focus is set by the identity's index in bidirectionArray, not by the identity itself;
        // an identity no detection returned has none. The lookup happens outside the lock.
        int index = bidirectionArray.indexOf(identity);
        synchronized (syncObject) {
            return index >= 0 && RemoteFaceDetector.getInstance().setFocus(index);
        }
    }

    /**
     * Release a face detection instance.
     */
    @Override
    public void destroy() {
        // The superclass is destroyed first, then the shared detector is released under the lock.
        super.destroy();
        synchronized (syncObject) {
            RemoteFaceDetector.getInstance().release(app.getAppContext());
        }
    }

    @Override
    protected void release() throws Throwable {
        // destroy takes syncObject again, which does not deadlock because Java monitors are
        // reentrant.
        synchronized (syncObject) {
            this.destroy();
        }
    }

    /**
     * Runs detection on the calling thread and logs how long it took.
     */
    @Override
    public SparseArray<MLFace> analyseFrame(MLFrame frame) {
        long startTime = SystemClock.elapsedRealtime();

        frame.initialize();

        final MLFrame mlframe = frame.getFrame(false, true);
        List<MLFace> faceList = RemoteFaceDetector.getInstance().detectFromRemote(mlframe, setting, app);
        // Index faces by their position in the result list.
        SparseArray<MLFace> faces = new SparseArray<>();
        for (int index = 0; index < faceList.size(); index++) {
            faces.put(index, faceList.get(index));
            bidirectionArray.add(faceList.get(index).getTracingIdentity());
        }

        long endTime = SystemClock.elapsedRealtime();
        Log.i("FaceAnalyzer", "analyseFrame duration= " + (endTime - startTime));
        return faces;
    }

    /**
     * Determines whether the face detector has been started.
     * <p>
     *
     * @return {@code true} if the face detector has been started; {@code false} otherwise.
     */
    @Override
    public boolean isAvailable() {
        return RemoteFaceDetector.getInstance().isAvailable(app.getAppContext());
    }

    /**
     * MLFaceAnalyzer
     * Defines a builder for creating a face detector.
     */
    @Deprecated
    public static class Factory {

        /**
         * Used only to prepare the detector and build the analyzer in create.
         */
        private final Context mContext;

        private MLFaceAnalyzerSetting.Factory factory;

        public Factory(Context context) {
            this.factory = new MLFaceAnalyzerSetting.Factory();
            this.mContext = context;
        }

        /**
         * Sets the landmark type.
         *
         * @param value Landmark type. The value can be 0, 1 or 2.
         * @return Face detector builder
         */
        public MLFaceAnalyzer.Factory setKeyPointType(int value) {
            // Only 0, 1 and 2 are accepted. They map as follows: 0 to key point 0 with shape 3, 1
            // to key point 1 with shape 3, and 2 to key point 0 with shape 2.
            if (value != 0 && value != 1 && value != 2) {
                throw new IllegalArgumentException("Invalid landmark type: " + value);
            }

            if (value == 0) {
                this.factory.setKeyPointType(MLFaceAnalyzerSetting.TYPE_UNSUPPORT_KEYPOINTS);
                this.factory.setShapeType(MLFaceAnalyzerSetting.TYPE_UNSUPPORT_SHAPES);
            } else if (value == 1) {
                this.factory.setKeyPointType(MLFaceAnalyzerSetting.TYPE_KEYPOINTS);
                this.factory.setShapeType(MLFaceAnalyzerSetting.TYPE_UNSUPPORT_SHAPES);
            } else {
                this.factory.setKeyPointType(MLFaceAnalyzerSetting.TYPE_UNSUPPORT_KEYPOINTS);
                this.factory.setShapeType(MLFaceAnalyzerSetting.TYPE_SHAPES);
            }

            return this;
        }

        /**
         * Sets whether only one face with a maximum size is to be detected in an image.
         *
         * @param isMaxSizeFaceOnly {@code true} if only one face with a maximum size is to be detected in an image;
         *                                       {@code false} otherwise.
         * @return Face detector builder
         */
        public MLFaceAnalyzer.Factory setMaxSizeFaceOnly(boolean isMaxSizeFaceOnly) {
            this.factory.setMaxSizeFaceOnly(isMaxSizeFaceOnly);
            return this;
        }

        /**
         * Sets the face features to be detected. The value can be 1 or 2.
         *
         * @param value Type of face features to be detected
         * @return Face detector builder
         */
        public MLFaceAnalyzer.Factory setFeatureType(int value) {
            // Only 1 and 2 pass; anything else throws before the factory is changed.
            if (value != MLFaceAnalyzerSetting.TYPE_UNSUPPORT_FEATURES && value != MLFaceAnalyzerSetting.TYPE_FEATURES) {
                throw new IllegalArgumentException("Invalid feature type: " + value);
            }

            this.factory.setFeatureType(value);

            return this;
        }

        /**
         * Set whether to enable face tracking.
         *
         * @param isTracingAllowed Whether face tracking is enabled, {@code true} if face tracking is enabled.
         * @return Face detector builder
         */
        public MLFaceAnalyzer.Factory setTracingAllowed(boolean isTracingAllowed) {
            this.factory.setTracingAllowed(isTracingAllowed);
            return this;
        }

        /**
         * Sets the face detection mode.
         *
         * @param type  Performance type, 1 or 2
         * @return  Face detector builder
         */
        public MLFaceAnalyzer.Factory setPerformanceType(int type) {
            // Types 1 and 2 share one branch; any other value throws.
            switch (type) {
                case MLFaceAnalyzerSetting.TYPE_PRECISION:
                case MLFaceAnalyzerSetting.TYPE_SPEED:
                    this.factory.setPerformanceType(type);
                    break;
                default:
                    throw new IllegalArgumentException("Invalid performance type: " + type);
            }

            return this;
        }

        /**
         * Sets the minimum face size in relative terms.
         *
         * @param proportion Proportion of a face to the image's shorter edge. The value ranges from 0.0 f to 1.0 f.
         * @return  Face detector builder
         */
        public MLFaceAnalyzer.Factory setMinFaceProportion(float proportion) {
            // The negated range check also rejects NaN, since every comparison with NaN is false.
            if (!(proportion >= 0.0f && proportion <= 1.0f)) {
                throw new IllegalArgumentException("Invalid minimum proportional: " + proportion);
            }

            this.factory.setMinFaceProportion(proportion);
            return this;
        }

        /**
         * To create a face detector using configurations set in the builder.
         *
         * @return Face detector
         */
        public MLFaceAnalyzer create() {
            // Unlike the static create, this always builds a new analyzer, skips the cache, and
            // only prepares the remote detector without initializing it with the setting.
            MLFaceAnalyzerSetting option = this.factory.create();

            RemoteFaceDetector.getInstance().prepare(mContext);

            return new MLFaceAnalyzer(mContext, option);
        }
    }

}
