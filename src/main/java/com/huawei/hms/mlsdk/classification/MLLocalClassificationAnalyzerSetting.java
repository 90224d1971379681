package com.huawei.hms.mlsdk.classification;

import com.huawei.hms.mlsdk.internal.client.Objects;

/**
 * Parameter setting class of the on-device image classification, including minimum acceptable possibility.
 *
 **/
public class MLLocalClassificationAnalyzerSetting {
    private final float possibility;

    /**
     * Private, so instances come only from Factory, which rejects values below 0.0 or above 1.0.
     */
    private MLLocalClassificationAnalyzerSetting(float possibility) {
        this.possibility = possibility;
    }

    /**
     * Returns the possibility of the minimum output label.
     *
     * @return Possibility ranges from 0.0 to 1.0, and is 0.5 by default.
     */
    public float getMinAcceptablePossibility() {
        return possibility;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLLocalClassificationAnalyzerSetting)) {
            return false;
        }
        MLLocalClassificationAnalyzerSetting other = (MLLocalClassificationAnalyzerSetting) obj;
        // Settings are keys in the analyzer cache, so two settings with the same threshold yield
        // the same analyzer.
        return possibility == other.possibility;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(possibility);
    }

    /**
     * Static factory class of {@link MLLocalClassificationAnalyzerSetting}.<br>
     *
     * Sample code:<br>
     * <code>
     * MLLocalClassificationAnalyzerSetting setting = new MLLocalClassificationAnalyzerSetting.Factory().setMinAcceptablePossibility(0.6f).create(); <br>
     * </code>
     */
    public static class Factory {

        private static final float DEFAULT_MIN_POSSIBILITY = 0.5f;

        /**
         * Starts at 0.5 and stays there if setMinAcceptablePossibility is never called.
         */
        private float possibility = DEFAULT_MIN_POSSIBILITY;

        /**
         * Sets the possibility of the minimum output label. The possibility range is 0.0-1.0, and is 0.5 by default.
         *
         * @param possibility Possibility ranges from 0.0 to 1.0.
         * @return The static factory class {@link Factory} of the on-device image classification parameter {@link MLLocalClassificationAnalyzerSetting}
         */
        public Factory setMinAcceptablePossibility(float possibility) {
            // Bounds are inclusive: 0.0f and 1.0f are accepted, while 1.01f throws.
            if (possibility < 0.0f || possibility > 1.0f) {
                throw new IllegalArgumentException("Minimum possibility should be in range [0.0f, 1.0f].");
            }
            this.possibility = possibility;

            return this;
        }

        /**
         * Returns the {@link MLLocalClassificationAnalyzerSetting} instance.
         *
         * @return On-device image classification parameter instance {@link MLLocalClassificationAnalyzerSetting}
         */
        public MLLocalClassificationAnalyzerSetting create() {
            // Each call builds a new setting from the current value, so one factory can produce
            // several settings.
            return new MLLocalClassificationAnalyzerSetting(this.possibility);
        }
    }
}
