package com.huawei.hms.mlsdk.landmark;

import com.huawei.hms.mlsdk.internal.client.Objects;

/**
 * Cloud landmark recognition capability parameter configuration
 *
 */
public class MLRemoteLandmarkAnalyzerSetting {
    /**
     * Default settings.
     */
    public static final MLRemoteLandmarkAnalyzerSetting DEFAULT_SETTINGS = new Factory().create();

    /**
     * Stable model version.
     */
    public static final int STEADY_PATTERN = 1;

    /**
     * Latest model version.
     */
    public static final int NEWEST_PATTERN = 2;
    /**
     * These three fields define equality and the hash code, and through them the key of the
     * analyzer cache.
     */
    private final int maxResults;
    private final int modelType;
    private final boolean enforceCertFingerprintMatch;

    /**
     * Parameters for constructing the ML Landmark Analyzer
     *
     * @param maxResults Indicates the upper limit of the number of detected landmark objects.
     * @param modelType  Indicates the type of the model to be used for prediction.
     *                   If this parameter is set to 1, an earlier version model is used.
     *                   If this parameter is set to 2, the latest model is used.
     * @param enforceCertFingerprintMatch onoff Enable Certificate Fingerprint Verification.
     *                                    The value can be True (Enable) or False (Disable).
     */
    private MLRemoteLandmarkAnalyzerSetting(int maxResults, int modelType, boolean enforceCertFingerprintMatch) {
        this.maxResults = maxResults;
        this.modelType = modelType;
        this.enforceCertFingerprintMatch = enforceCertFingerprintMatch;
    }

    /**
     * Obtain the maximum number of landmarks that can be returned.
     *
     * @return the maximum number of landmarks that can be returned
     */
    public int getLargestNumOfReturns() {
        return maxResults;
    }

    /**
     * Obtain the current model type.
     * The values 1 and 2 represent the stable version and the latest version.
     *
     * @return model type
     */
    public int getPatternType() {
        return modelType;
    }

    /**
     * Obtain  the status of the cloud service identity authentication switch
     *
     * @return cloud service identity authentication switch status
     */
    public final boolean isEnableFingerprintVerification() {
        return enforceCertFingerprintMatch;
    }

    /**
     * Creates a new factory for settings.
     *
     * @return new Factory
     */
    public Factory create() {
        // Returns a new factory with default values, not one seeded from this setting.
        return new Factory();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLRemoteLandmarkAnalyzerSetting)) {
            return false;
        }
        MLRemoteLandmarkAnalyzerSetting other = (MLRemoteLandmarkAnalyzerSetting) obj;
        // Must cover the same fields as hashCode, because settings are part of the key of the
        // analyzer map.
        return maxResults == other.maxResults
            && modelType == other.modelType
            && enforceCertFingerprintMatch == other.enforceCertFingerprintMatch;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.maxResults,
            this.modelType,
            this.enforceCertFingerprintMatch);
    }

    /**
     * Manage Setting Information Configuration and creation.
     */
    public static class Factory {
        /**
         * Defaults: 10 results, model type 1, fingerprint verification off. DEFAULT_SETTINGS is
         * built from these.
         */
        private int maxResults = 10;
        private int modelType = STEADY_PATTERN;

        private boolean enforceCertFingerprintMatch = false;

        /**
         * Sets the maximum number of predictors of a cloud-based landmark detector.
         * The default value is 10.
         *
         * @param maxResults Maximum number of recognition results of a cloud-based landmark detector
         * @return this factory
         */
        public Factory setLargestNumOfReturns(int maxResults) {
            // No range check; the value is sent to the cloud as topNum exactly as given.
            this.maxResults = maxResults;
            return this;
        }

        /**
         * Sets the model used by the cloud landmark detector.
         * 1 indicates the stable version.
         * 2 indicates the latest version.
         * The default value is 1.
         *
         * @param modelType Model type for recognizing cloud landmarks
         * @return this factory
         */
        public Factory setPatternType(int modelType) {
            this.modelType = modelType;
            return this;
        }

        /**
         * Enable Certificate Fingerprint Verification.
         *
         * @return this factory
         */

        public Factory enableFingerprintVerification() {
            // One way only; no factory method turns verification back off.
            this.enforceCertFingerprintMatch = true;
            return this;
        }

        /**
         * Return the configured settings.
         *
         * @return settings object
         */
        public MLRemoteLandmarkAnalyzerSetting create() {
            return new MLRemoteLandmarkAnalyzerSetting(maxResults, modelType,
                enforceCertFingerprintMatch);
        }
    }
}
