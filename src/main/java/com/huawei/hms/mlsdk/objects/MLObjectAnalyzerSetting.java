/*
 * Immutable configuration for the object analyzer: the analysis type, whether multiple results are
 * allowed and whether classification is on. Values are collected in the mutable Factory and copied
 * into a new instance by create. The class compares and hashes by value, so two settings with the
 * same three fields act alike where they form part of the analyzer cache key.
 */
package com.huawei.hms.mlsdk.objects;

import java.util.Arrays;

/**
 * 物体识别
 */
public class MLObjectAnalyzerSetting {

    /**
     * Set the video type.
     */
    public static final int TYPE_VIDEO = 1;

    /**
     * Analyze the picture type.
     */
    public static final int TYPE_PICTURE = 0;

    public static class Factory {

        /**
         * Defaults used when the setters are not called: video mode, a single result and no
         * classification.
         */
        private int analyzerType = TYPE_VIDEO;

        private boolean isMultipleResultsAllowed = false;

        private boolean isClassificationAllowed = false;

        /**
         * Set analyzer analysis type.
         *
         * @param analyzerType If analyzer have external input then set
         * {@link MLObjectAnalyzerSetting#TYPE_VIDEO} else set
         * {@link MLObjectAnalyzerSetting#TYPE_PICTURE} .
         * @return {@link Factory}.
         */
        public Factory setAnalyzerType(int analyzerType) {
            // No range check is made; any value other than TYPE_PICTURE is treated like video
            // where the analyzer builds its detector mode.
            this.analyzerType = analyzerType;
            return this;
        }

        /**
         * Set user configure whether multiple result allowed
         * 
         * @return {@link Factory}
         */
        public Factory allowMultiResults() {
            // One-way switch: the Factory offers no call to turn it back off.
            this.isMultipleResultsAllowed = true;
            return this;
        }

        /**
         * Set user configure whether do classification or not
         * 
         * @return {@link Factory}
         */
        public Factory allowClassification() {
            this.isClassificationAllowed = true;
            return this;
        }

        public MLObjectAnalyzerSetting create() {
            // Each call returns a new setting from the current values, so a Factory can be changed
            // and reused between calls.
            return new MLObjectAnalyzerSetting(analyzerType, isMultipleResultsAllowed, isClassificationAllowed);
        }
    }

    private MLObjectAnalyzerSetting(int analyzerType, boolean isMultipleResultsAllowed,
            boolean isClassificationAllowed) {
        this.analyzerType = analyzerType;
        this.isMultipleResultsAllowed = isMultipleResultsAllowed;
        this.isClassificationAllowed = isClassificationAllowed;
    }

    private final int analyzerType;
    private final boolean isMultipleResultsAllowed;
    private final boolean isClassificationAllowed;

    public final int getAnalyzerType() {
        return analyzerType;
    }

    public final boolean isClassificationAllowed() {
        return isClassificationAllowed;
    }

    public final boolean isMultipleResultsAllowed() {
        return isMultipleResultsAllowed;
    }

    @Override
    public boolean equals(Object o) {
        // Also covers null, since instanceof is false for null.
        if (!(o instanceof MLObjectAnalyzerSetting)) {
            return false;
        }
        MLObjectAnalyzerSetting it = (MLObjectAnalyzerSetting) o;
        return it.analyzerType == analyzerType && it.isClassificationAllowed == isClassificationAllowed
                && it.isMultipleResultsAllowed == isMultipleResultsAllowed;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal settings always produce
        // equal hash codes.
        return Arrays
                .hashCode(new Object[] { analyzerType, isClassificationAllowed, isMultipleResultsAllowed });
    }

}
