package com.huawei.hms.mlsdk.classification;

import com.huawei.hms.mlsdk.internal.client.Objects;

/**
 * Cloud graph classification parameter setting class, including a minimum acceptable possibility, whether to enable signature verification, and the maximum number of returned results.
 *
 **/
public class MLRemoteClassificationAnalyzerSetting {
    /**
     * possibility is the minimum score kept from cloud results. maxResults goes unchanged into the
     * request body.
     */
    private final float possibility;
    private final int maxResults;
    private final boolean isEnableFingerprintVerification;

    private MLRemoteClassificationAnalyzerSetting(float possibility, boolean isEnableFingerprintVerification,
                                                  int maxResults) {
        this.possibility = possibility;
        this.isEnableFingerprintVerification = isEnableFingerprintVerification;
        this.maxResults = maxResults;
    }

    /**
     * Returns the possibility of the minimum output label.
     *
     * @return Possibility ranges from 0.0 to 1.0, and is 0.5 by default.
     */
    public float getMinAcceptablePossibility() {
        return possibility;
    }

    /**
     * Returns the maximum number of results output by the cloud graph classification.
     *
     * @return Maximum number of output results
     */
    public int getLargestNumOfReturns() {
        return maxResults;
    }

    /**
     * Check whether authentication is enabled.
     *
     * @return {@code true} if authentication is enabled; else {@code false}.
     */
    public boolean isEnableFingerprintVerification() {
        return isEnableFingerprintVerification;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLRemoteClassificationAnalyzerSetting)) {
            return false;
        }
        MLRemoteClassificationAnalyzerSetting other = (MLRemoteClassificationAnalyzerSetting) obj;
        // All three fields take part, so changing any one of them gives a separate cached analyzer
        // in MLImageClassificationAnalyzer.
        return Float.compare(possibility, other.possibility) == 0
            && isEnableFingerprintVerification == other.isEnableFingerprintVerification && maxResults == other.maxResults;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hashCode(possibility, isEnableFingerprintVerification, maxResults);
    }

    /**
     * Static factory class of {@link MLRemoteClassificationAnalyzerSetting}.<br>
     *
     * Sample code:<br>
     * <code>
     * MLRemoteClassificationAnalyzerSetting setting = new MLRemoteClassificationAnalyzerSetting.Factory().setMinAcceptablePossibility(0.6f).enableFingerprintVerification().setLargestNumOfReturns(10).create(); <br>
     * </code>
     */
    public static class Factory {
        private static final float DEFAULT_MIN_POSSIBILITY = 0.5f;
        /**
         * Fingerprint verification is off unless enableFingerprintVerification is called. No
         * setter turns it back off on the same factory.
         */
        private boolean isEnableFingerprintVerification = false;
        private float possibility = DEFAULT_MIN_POSSIBILITY;
        /**
         * 0 by default. No value is validated, so zero or negative counts are passed to the
         * service as given.
         */
        private int maxResults = 0;

        /**
         * Sets the possibility of the minimum output label. The possibility range is 0.0-1.0, and is 0.5 by default.
         *
         * @param possibility Possibility ranges from 0.0 to 1.0.
         * @return Cloud graph classification parameter static factory class {@link Factory} in the cloud graph classification parameter {@link com.huawei.hms.mlsdk.classification.MLRemoteClassificationAnalyzerSetting}
         */
        public Factory setMinAcceptablePossibility(float possibility) {
            // Inclusive bounds, as in the on-device factory: 0.0f and 1.0f are accepted.
            if (possibility < 0.0f || possibility > 1.0f) {
                throw new IllegalArgumentException("Minimum possibility should be in range [0.0f, 1.0f].");
            }
            this.possibility = possibility;

            return this;
        }

        /**
         * Sets the number of results output by the cloud graph classification. It is 0 by default.
         *
         * @param maxResults Maximum number of output results
         * @return Cloud graph classification parameter static factory class {@link Factory} in the cloud graph classification parameter {@link MLRemoteClassificationAnalyzerSetting}
         */
        public Factory setLargestNumOfReturns(int maxResults) {
            this.maxResults = maxResults;

            return this;
        }

        /**
         * Indicates whether to enable signature verification.
         *
         * @return Static factory class {@link Factory} of the cloud graph classification parameter {@link MLRemoteClassificationAnalyzerSetting}
         */
        public Factory enableFingerprintVerification() {
            // When set, the cloud labeler's asynchronous path fails with code 2 if the app has no
            // certificate fingerprint. The synchronous path does not check it.
            this.isEnableFingerprintVerification = true;

            return this;
        }

        /**
         * Returns the {@link MLRemoteClassificationAnalyzerSetting} instance.
         *
         * @return Instance {@link MLRemoteClassificationAnalyzerSetting} of cloud graph classification parameters configured by the developer
         */
        public MLRemoteClassificationAnalyzerSetting create() {
            // Argument order differs from field order: possibility, verification flag, then max
            // results.
            return new MLRemoteClassificationAnalyzerSetting(this.possibility, isEnableFingerprintVerification,
                maxResults);
        }
    }
}
