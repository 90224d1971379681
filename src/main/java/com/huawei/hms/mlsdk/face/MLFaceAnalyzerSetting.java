package com.huawei.hms.mlsdk.face;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 * Configure face detection analyzer.
 * <ul>feature type setting
 * <li>{@link #TYPE_FEATURE_EMOTION} Facial expression</li>
 * <li>{@link #TYPE_FEATURE_EYEGLASS} eyeglasses</li>
 * <li>{@link #TYPE_FEATURE_HAT} hat</li>
 * <li>{@link #TYPE_FEATURE_BEARD} beard</li>
 * <li>{@link #TYPE_FEATURE_OPENCLOSEEYE} Open or closed eyes</li>
 * <li>{@link #TYPE_FEATURE_GENDAR} gendar</li>
 * <li>{@link #TYPE_FEATURE_AGE} age</li>
 * </ul>
 *
 */
public class MLFaceAnalyzerSetting {
    /**
     * Without key point.
     */
    public static final int TYPE_UNSUPPORT_KEYPOINTS = 0;

    /**
     * With key point.
     */
    public static final int TYPE_KEYPOINTS = 1;

    /**
     * Without face shape.
     */
    public static final int TYPE_UNSUPPORT_SHAPES = 3;

    /**
     * With face shape.
     */
    public static final int TYPE_SHAPES = 2;

    /**
     * Without face features.
     */
    public static final int TYPE_UNSUPPORT_FEATURES = 2;

    /**
     * With face features.
     */
    public static final int TYPE_FEATURES = 1;

    /**
     * Speed priority.
     */
    public static final int TYPE_SPEED = 2;

    /**
     * Accuracy priority.
     */
    public static final int TYPE_PRECISION = 1;

    /**
     * Emotion features, age detection is not supported.
     */
    public static final int TYPE_FEATURE_EMOTION = 4;

    /**
     * Wear glasses features detection.
     */
    public static final int TYPE_FEATURE_EYEGLASS = 8;

    /**
     * Hat feature detection.
     */
    public static final int TYPE_FEATURE_HAT = 16;

    /**
     * Beard feature detection.
     */
    public static final int TYPE_FEATURE_BEARD = 32;

    /**
     * Eyes opened/closed feature detection.
     */
    public static final int TYPE_FEATURE_OPENCLOSEEYE = 64;

    /**
     * Gender feature detection.
     */
    public static final int TYPE_FEATURE_GENDAR = 128;

    /**
     * Age feature detection.
     */
    public static final int TYPE_FEATURE_AGE = 256;

    /**
     * Inter frame tracking mode.
     */
    public static final int MODE_TRACING_FAST = 1;

    /**
     *  Frame tracking mode.
     */
    public static final int MODE_TRACING_ROBUST = 2;

    /**
     * Values are stored exactly as given. Nothing in this class checks them against the constants,
     * and the marker annotations only document intent. The families reuse numbers (2 is
     * TYPE_SHAPES, TYPE_UNSUPPORT_FEATURES and TYPE_SPEED), so a bare int does not tell which
     * family it belongs to.
     */
    @ShapeType
    private final int shapeType;

    @KeyPointType
    private final int keyPointType;

    /**
     * The TYPE_FEATURE_* values are single bits (4 to 256), so they can be OR'ed together, e.g.
     * EMOTION | AGE = 4 | 256 = 260. TYPE_FEATURES (1) and TYPE_UNSUPPORT_FEATURES (2) sit on bits
     * below them.
     */
    @FeatureType
    private final int featureType;

    @PerformanceType
    private final int performanceType;

    /**
     * When true, the face pose is not estimated, which trades pose output for speed.
     */
    private final boolean isPoseDisabled;

    private final boolean isTracingAllowed;

    /**
     * Stored even when tracing is off, so it only has meaning when isTracingAllowed is true.
     */
    private final int tracingMode;

    private final boolean isMaxSizeFaceOnly;

    /**
     * Faces whose size relative to the image falls below this are filtered out. No range is
     * enforced here.
     */
    private final float minFaceProportion;


    /**
     * Constructor that creates a face analyzer with face pose enabled and the robust tracing mode.
     *
     * @param keyPointType  Parameter used to determine whether to detect key points.
     *                      The value can be {@link #TYPE_UNSUPPORT_KEYPOINTS} or {@link #TYPE_KEYPOINTS}.
     * @param shapeType     Parameter used to determine whether to detect face shape.
     *                      The value can be {@link #TYPE_UNSUPPORT_SHAPES} or {@link #TYPE_SHAPES}.
     * @param featureType   Parameter used to determine whether to detect face features.
     *                      The value can be {@link #TYPE_UNSUPPORT_FEATURES} or {@link #TYPE_FEATURES}.
     * @param performanceType Parameter used to determine whether to detect speed or accuracy.
     *                        The value can be {@link #TYPE_PRECISION} or {@link #TYPE_SPEED}.
     * @param isTracingAllowed {@code true} means applied to a video stream, which is fast; {@code false}
     *                                     means applied to a single image, but it is slow.
     * @param isMaxSizeFaceOnly {@code true} means detect only the face with the biggest size;
     *                          {@code false} means detect multiple faces.
     * @param minFaceProportion Minimum face proportion relative to the image.
     */
    public MLFaceAnalyzerSetting(int keyPointType, int shapeType, int featureType, int performanceType,
                                 boolean isTracingAllowed,
                                 boolean isMaxSizeFaceOnly, float minFaceProportion) {
        // This shorter form always enables pose (isPoseDisabled = false) and always uses
        // MODE_TRACING_ROBUST, whatever tracing flag is passed.
        this(keyPointType, shapeType, featureType, performanceType, false, isTracingAllowed,
                MODE_TRACING_ROBUST, isMaxSizeFaceOnly, minFaceProportion);
    }



    /**
     * Constructor that creates a face analyzer.
     *
     * @param keyPointType  Parameter used to determine whether to detect key points.
     *                      The value can be {@link #TYPE_UNSUPPORT_KEYPOINTS} or {@link #TYPE_KEYPOINTS}.
     * @param shapeType     Parameter used to determine whether to detect face shape.
     *                      The value can be {@link #TYPE_UNSUPPORT_SHAPES} or {@link #TYPE_SHAPES}.
     * @param featureType   Parameter used to determine whether to detect face features.
     *                      The value can be {@link #TYPE_UNSUPPORT_FEATURES} or {@link #TYPE_FEATURES}.
     * @param performanceType Parameter used to determine whether to detect speed or accuracy.
     *                        The value can be {@link #TYPE_PRECISION} or {@link #TYPE_SPEED}.
     * @param isPoseDisabled {@code true} means no face pose is required, which is more efficient;
     *                       {@code false} means face pose is required, but the speed is slower.
     * @param isTracingAllowed {@code true} means applied to a video stream, which is fast; {@code false}
     *                                     means applied to a single image, but it is slow.
     * @param tracingMode the tracing mode. {@link #MODE_TRACING_FAST} means quick tracking and slow prior detection;
     *                    {@link #MODE_TRACING_ROBUST} means slow tracking and quick prior detection.
     * @param isMaxSizeFaceOnly {@code true} means detect only the face with the biggest size;
     *                          {@code false} means detect multiple faces.
     * @param minFaceProportion minimum face proportion relative to the image.
     */
    public MLFaceAnalyzerSetting(int keyPointType, int shapeType, int featureType, int performanceType,
                                 boolean isPoseDisabled, boolean isTracingAllowed, int tracingMode,
                                 boolean isMaxSizeFaceOnly, float minFaceProportion) {
        // The settings object is immutable: every field is final and set only here, so one
        // instance can be shared between analyzers.
        this.keyPointType = keyPointType;
        this.shapeType = shapeType;
        this.featureType = featureType;
        this.performanceType = performanceType;
        this.isPoseDisabled = isPoseDisabled;
        this.isTracingAllowed = isTracingAllowed;
        this.tracingMode = tracingMode;
        this.isMaxSizeFaceOnly = isMaxSizeFaceOnly;
        this.minFaceProportion = minFaceProportion;
    }

    /**
     * Obtain whether to detect key points.
     *
     * @return The keyPointType value.
     */
    public int getKeyPointType() {
        return keyPointType;
    }

    /**
     * Obtain whether to detect face shape.
     *
     * @return The shapeMode value.
     */
    public int getShapeType() {
        return shapeType;
    }

    /**
     * Obtain whether to detect face features.
     *
     * @return The featureType value.
     */
    public int getFeatureType() {
        return featureType;
    }

    /**
     * Obtain detection speed or accuracy priority.
     *
     * @return The performanceType value.
     */
    public int getPerformanceType() {
        return performanceType;
    }

    /**
     * Obtain face pose processing mode.
     * Estimation of the face pose will reduce the speed of recognition. If the face pose is not required, {@code true} is returned.
     *
     * @return isPoseDisabled value.
     */
    public boolean isPoseDisabled() {
        return isPoseDisabled;
    }

    /**
     * Check whether it is applied to continuous videos.
     * A single image is slower than a video stream and takes longer to detect.
     * For multiple photos, set it to false. For video stream detection, set it to {@code true} to
     * significantly improve the speed and subsequent tracing behaviors, such as tracing face IDs,
     * enabling the feature such as {@link MLMaxSizeFaceTransactor}.
     *
     * @return {@code true} if allowed to perform tracing. Otherwise, {@code false} is returned.
     */
    public boolean isTracingAllowed() {
        return isTracingAllowed;
    }

    /**
     * Check the tracing mode. If tracing is allowed, you can set different tracing modes. The fast mode means
     * quick tracking and slow prior detection. The robust mode means low tracking and quick prior detection.
     * @return MODE_TRACING_FAST/MODE_TRACING_ROBUST.
     */
    public int getTracingMode() {
        return tracingMode;
    }

    /**
     * Obtain whether only the face with the maximum size is detected.
     * If so, {@code true} is returned; a larger face is closer to the camera, and when multiple faces are detected,
     * only an analysis result of the face with the maximum size will be returned.
     *
     * @return isMaxSizeFaceOnly value.
     */
    public boolean isMaxSizeFaceOnly() {
        return isMaxSizeFaceOnly;
    }

    /**
     * Obtain the minimum proportion of the size of a face to the size of an image.
     *
     * @return minFaceProportion value.
     */
    public float getMinFaceProportion() {
        return minFaceProportion;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLFaceAnalyzerSetting)) {
            return false;
        }

        MLFaceAnalyzerSetting setting = (MLFaceAnalyzerSetting) obj;
        // Comparing float bits instead of using == makes NaN equal to NaN, and makes 0.0f and
        // -0.0f differ. This matches hashCode, which hashes the same bits, so equal objects always
        // hash alike.
        return Float.floatToIntBits(minFaceProportion) == Float.floatToIntBits(setting.minFaceProportion)
                && keyPointType == setting.keyPointType
                && shapeType == setting.shapeType
                && featureType == setting.featureType
                && isPoseDisabled == setting.isPoseDisabled
                && isTracingAllowed == setting.isTracingAllowed
                && tracingMode == setting.tracingMode
                && performanceType == setting.performanceType
                && isMaxSizeFaceOnly == setting.isMaxSizeFaceOnly;
    }

    @Override
    public int hashCode() {
        // The same nine fields as equals must stay in here. Adding a field to one without the
        // other breaks hash-based lookups.
        return Objects.hash(Float.floatToIntBits(minFaceProportion),
                keyPointType,
                shapeType,
                featureType,
                isPoseDisabled,
                isTracingAllowed,
                tracingMode,
                isMaxSizeFaceOnly,
                performanceType);
    }

    @Override
    public String toString() {
        // The shape type is logged under the label "shapeMode", not "shapeType". Anything parsing
        // this text sees that label.
        return com.huawei.hms.mlsdk.internal.client.Objects.toStringHelper(this)
                .attribute("keyPointType", keyPointType)
                .attribute("shapeMode", shapeType)
                .attribute("featureType", featureType)
                .attribute("performanceType", performanceType)
                .attribute("isPoseDisabled", isPoseDisabled)
                .attribute("isTracingAllowed", isTracingAllowed)
                .attribute("tracingMode", tracingMode)
                .attribute("minFaceProportion", minFaceProportion)
                .attribute("isMaxSizeFaceOnly", isMaxSizeFaceOnly)
                .toString();
    }

    /**
     * These markers carry no members and are not kept at runtime, so they document the expected
     * constants without restricting the int.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface KeyPointType {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface ShapeType {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface FeatureType {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface PerformanceType {
    }

    /**
     * Build creator to create a face analyzer.
     *
     */
    public static class Factory {
        /**
         * The defaults give key points, shapes, features and precision, with tracing off. A
         * Factory with no setters called yields exactly these.
         */
        @KeyPointType
        private int keyPointType = MLFaceAnalyzerSetting.TYPE_KEYPOINTS;

        @ShapeType
        private int shapeType = MLFaceAnalyzerSetting.TYPE_SHAPES;

        @FeatureType
        private int featureType = MLFaceAnalyzerSetting.TYPE_FEATURES;

        @PerformanceType
        private int performanceType = MLFaceAnalyzerSetting.TYPE_PRECISION;

        private boolean isPoseDisabled = false;

        private boolean isTracingAllowed = false;

        /**
         * Kept even while tracing is off. It only takes effect once tracing is allowed.
         */
        private int tracingMode = MODE_TRACING_ROBUST;

        /**
         * The default threshold is 0.1, i.e. a face must be at least a tenth of the image size.
         */
        private float minFaceProportion = 0.1f;

        private boolean isMaxSizeFaceOnly = false;

        /**
         * Configure the type of face key points. Whether to detect key points of a face determined
         * by the passed-in parameter.
         *
         * @param keyPointType Parameter used to determine whether to detect key point. The value can be {@link #TYPE_UNSUPPORT_KEYPOINTS},
         *                     {@link #TYPE_KEYPOINTS}. The default value is {@link #TYPE_KEYPOINTS}
         * @return Return the values set.
         */
        public Factory setKeyPointType(int keyPointType) {
            this.keyPointType = keyPointType;
            return this;
        }

        /**
         * Set face shape type. Whether to enable face shape recognition is determined
         * by the parameter passed in.
         *
         * @param shapeType Parameter used to determine whether to detect face shape. The value can be {@link #TYPE_UNSUPPORT_SHAPES},
         *                  {@link #TYPE_SHAPES}. The default value is {@link #TYPE_SHAPES}
         * @return Return the values set.
         */
        public Factory setShapeType(int shapeType) {
            this.shapeType = shapeType;
            return this;
        }

        /**
         * Set feature type. Whether to enable face detection is determined
         * by the feature type passed in.
         *
         * @param featureType feature type, support bitwise "or" operation, the default value is MLFaceAnalyzerSetting.TYPE_FEATURES
         * @return Return the values set.
         */
        public Factory setFeatureType(int featureType) {
            this.featureType = featureType;
            return this;
        }

        /**
         * Mark the recognized face as the one in the video stream, enable repeated recognition.
         * It is more convenient to track the face using {@link MLMaxSizeFaceTransactor} after the setting.
         * The default value is not used for repeated recognition.
         *
         * @return Return the values set.
         */
        public Factory allowTracing() {
            // Turning tracing on through this overload always resets the mode to robust, even if
            // fast was chosen earlier.
            return allowTracing(MODE_TRACING_ROBUST);
        }

        /**
         * Enable repeated recognition and specify the tracing mode if the tracing is allowed.
         * Fast mode means quick tracking and slow prior detection, robust mode means low tracking and
         * quick prior detection. After the setting, it is more convenient to track the face using
         * {@link MLMaxSizeFaceTransactor}.
         *
         * @param tracingMode the tracing mode. Value should be {@link #MODE_TRACING_FAST} or
         *                    {@link #MODE_TRACING_ROBUST}.
         * @return Return the values set.
         */
        public Factory allowTracing(int tracingMode) {
            // Enabling tracing and setting the mode happen together, so the mode is always
            // overwritten here, unlike setTracingAllowed(false, mode).
            this.isTracingAllowed = true;
            this.tracingMode = tracingMode;
            return this;
        }

        /**
         * Set whether the face will be marked as the one in a video stream, enable repeated recognition.
         * After the setting, it is more convenient to track the face using {@link MLMaxSizeFaceTransactor}.
         *
         * @param isTracingAllowed Whether the face will be marked as the one in a video stream.
         * @return Return the values set.
         */
        public Factory setTracingAllowed(boolean isTracingAllowed) {
            // Passing true resets the mode to robust. Passing false leaves any earlier mode
            // untouched.
            return setTracingAllowed(isTracingAllowed, MODE_TRACING_ROBUST);
        }

        /**
         * Set whether the face will be marked as the one in a video stream, enable repeated recognition.
         * Fast mode means quick tracking and slow prior detection, robust mode means low tracking and
         * quick prior detection. After the setting, it is more convenient to track the face using
         * {@link MLMaxSizeFaceTransactor}.
         *
         * @param isTracingAllowed Whether the face will be marked as the one in a video stream.
         * @param tracingMode the tracing mode. Value should be {@link #MODE_TRACING_FAST} or
         *                    {@link #MODE_TRACING_ROBUST}.
         * @return Return the values set.
         */
        public Factory setTracingAllowed(boolean isTracingAllowed, int tracingMode) {
            this.isTracingAllowed = isTracingAllowed;
            // The mode is only changed when tracing is switched on. Disabling tracing keeps the
            // previous mode, so a later allowTracing() call without a mode sets it again.
            if (isTracingAllowed) {
                this.tracingMode = tracingMode;
            }
            return this;
        }

        /**
         * Set detection mode to speed priority or accuracy priority.
         *
         * @param performanceType detection mode. The default value is {@link #TYPE_PRECISION}.
         * @return Return the values set.
         */
        public Factory setPerformanceType(int performanceType) {
            this.performanceType = performanceType;
            return this;
        }

        /**
         * Set whether to exclude three-dimensional face rotation detection.
         * By default, the rotation angle of a face in a three-dimensional direction will
         * be obtained to improve the recognition accuracy.
         * If this result is set to {@code true},the rotation angle of a face in the three-dimensional direction
         * will not be obtained, but the speed is fast.
         *
         * @param isPoseDisabled Excluding the three-dimensional face rotation angle detection.
         * @return Return the values set.
         */
        public Factory setPoseDisabled(boolean isPoseDisabled) {
            this.isPoseDisabled = isPoseDisabled;
            return this;
        }

        /**
         * Set the minimum proportion of a face to an image.
         * When the detection service detects that the proportion of the size of a face to the size of an image
         * is less than the threshold, the face will be filtered out.
         * <p>
         * The default minimum proportion threshold is 0.1.
         *
         * @param minFaceProportion Minimum face proportion relative to the image.
         * @return Return the values set.
         */
        public Factory setMinFaceProportion(float minFaceProportion) {
            this.minFaceProportion = minFaceProportion;
            return this;
        }

        /**
         * Set whether to detect only the face with maximum size. The default value is {@code false}.
         *
         * @param isMaxSizeFaceOnly {@code true} means detect only the face with maximum size,
         *                          {@code false} means detect multiple faces.
         * @return Return the values set.
         */
        public Factory setMaxSizeFaceOnly(boolean isMaxSizeFaceOnly) {
            this.isMaxSizeFaceOnly = isMaxSizeFaceOnly;
            return this;
        }

        /**
         * Create a face analyzer.
         *
         * @return A MLFaceAnalyzerSetting object.
         */
        public MLFaceAnalyzerSetting create() {
            // Each call builds a new immutable setting from the current Factory state. The Factory
            // can be changed and reused without affecting settings already created.
            return new MLFaceAnalyzerSetting(keyPointType,
                    shapeType,
                    featureType,
                    performanceType,
                    isPoseDisabled,
                    isTracingAllowed,
                    tracingMode,
                    isMaxSizeFaceOnly,
                    minFaceProportion);
        }
    }
}
