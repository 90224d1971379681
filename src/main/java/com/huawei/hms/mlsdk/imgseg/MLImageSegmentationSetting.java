package com.huawei.hms.mlsdk.imgseg;

import java.util.Arrays;

/**
 * Allow users to adjust the configuration parameters of detection.
 */
public class MLImageSegmentationSetting {
    /**
     * Create the setting of the image segmentation detector.
     */
    public static class Factory {
        private boolean isExact;

        private int analyzerType;

        private int scene;

        /**
         * Constructor of MLImageSegmentationSetting.Factory.
         */
        public Factory() {
            // Defaults are exact mode, analyzer type 0 (BODY_SEG) and scene ALL.
            isExact = true;
            analyzerType = BODY_SEG;
            scene = MLImageSegmentationScene.ALL;
        }

        /**
         * Active accurate optimization, which is more accurate but more time-consuming.
         *
         * @param exact
         *            {@code true} indicates accurate optimization is activated, {@code false} indicates false.
         *
         * @return Return the result of current {MLImageSegmentationSetting.Factory}.
         */
        public Factory setExact(boolean exact) {
            this.isExact = exact;
            return this;
        }

        /**
         * BODY_SEG: human body segmentation; IMAGE_SEG: image segmentation.
         *
         * @param analyzerType the type of image segmentation, the value BODY_SEG is used to detect
         *      body image segmentation, and the value IMAGE_SEG is used to detect
         *      image segmentation, the default value is 0.
         *
         * @return Return the result of current {MLImageSegmentationSetting.Factory}.
         */
        public Factory setAnalyzerType(int analyzerType) {
            // No range check; any int is passed through to the options parcel.
            this.analyzerType = analyzerType;
            return this;
        }

        /**
         * Set this parameter if the image segmentation scenario is used.
         *
         * @param scene MLImageSegmentationScene#ALL detects the image masks, the image with the background being
         *              transparent, and the grayscale image of the image;
         *              MLImageSegmentationScene#MASK_ONLY only detects the image masks;
         *              MLImageSegmentationScene#FOREGROUND_ONLY only detects the image with the background being
         *              transparent;
         *              MLImageSegmentationScene#GRAYSCALE_ONLY only detects the grayscale image of the image.
         *
         * @return Return the result of current {MLImageSegmentationSetting.Factory}.
         */
        public Factory setScene(int scene) {
            // Not validated against MLImageSegmentationScene; any int is accepted.
            this.scene = scene;
            return this;
        }

        /**
         * Set the image segmentation custom settings based on the specified
         * setting objects.
         *
         * @return Image segmentation custom settings.
         */
        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(analyzerType, isExact, scene);
        }
    }

    /**
     * The value BODY_SEG is used to detect human image segmentation.
     */
    public static final int BODY_SEG = 0;

    /**
     * The value IMAGE_SEG is used to detect image segmentation.
     */
    public static final int IMAGE_SEG = 1;

    private final int analyzerType;

    private final boolean isExact;

    private final int scene;

    /**
     * Instances come only from Factory. The fields are final, so a setting keeps its hash while it
     * serves as a cache key in the analyzer map.
     */
    private MLImageSegmentationSetting(int analyzerType, boolean isExact, int scene) {
        this.analyzerType = analyzerType;
        this.isExact = isExact;
        this.scene = scene;
    }

    /**
     * Obtain the type of image segmentation.
     */
    public int getAnalyzerType() {
        return analyzerType;
    }

    /**
     * Obtain the type of image segmentation is accurate or fuzzy.
     */
    public boolean isExact() {
        return isExact;
    }

    /**
     * Obtain the result type of image segmentation.
     */
    public int getScene() {
        return scene;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MLImageSegmentationSetting)) {
            return false;
        }
        MLImageSegmentationSetting option = (MLImageSegmentationSetting) o;
        // Equality covers all three fields, consistent with hashCode. Settings built separately
        // with the same values therefore reuse one analyzer.
        return option.analyzerType == analyzerType
                && option.isExact == isExact
                && option.scene == scene;
    }

    @Override
    public int hashCode() {
        // The values are boxed into an array so the hash matches the fields compared in equals.
        return Arrays.hashCode(new Object[] { analyzerType, isExact, scene });
    }
}
