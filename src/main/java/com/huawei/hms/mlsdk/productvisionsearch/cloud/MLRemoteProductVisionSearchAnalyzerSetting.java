package com.huawei.hms.mlsdk.productvisionsearch.cloud;

import android.text.TextUtils;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.internal.client.Objects;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The setting for setting up {@link MLRemoteProductVisionSearchAnalyzer}.
 */
public class MLRemoteProductVisionSearchAnalyzerSetting {
    /**
     * Constant value for an unknown region.
     */
    @KeepOriginal
    public static final int REGION_DR_UNKNOWN = 1001;

    /**
     * Constant value for the region with country code CN.
     */
    @KeepOriginal
    public static final int REGION_DR_CHINA = 1002;

    /**
     * Constant value for the region with country code SG.
     */
    @KeepOriginal
    public static final int REGION_DR_AFILA = 1003;

    /**
     * Constant value for the region with country code DE.
     */
    @KeepOriginal
    public static final int REGION_DR_EUROPE = 1004;

    /**
     * Constant value for the region with country code RU.
     */
    @KeepOriginal
    public static final int REGION_DR_RUSSIA = 1005;

    /**
     * All fields are final, so a setting cannot change after Factory.create builds it.
     */
    private final float minAcceptablePossibility;
    private final int largestNumOfReturns;
    private final boolean enableFingerprintVerification;
    private final String productSetId;
    private final boolean enableBorderExtract;
    /**
     * Integer rather than int, so classType stays null when the Factory never sets it.
     */
    private final Integer classType;
    /**
     * Defaults to REGION_DR_UNKNOWN, which has no entry in regionCodes.
     */
    private final int region;

    private MLRemoteProductVisionSearchAnalyzerSetting(float minAcceptablePossibility,
                                                       int largestNumOfReturns,
                                                       boolean enableFingerprintVerification,
                                                       String productSetId,
                                                       boolean enableBorderExtract,
                                                       Integer classType,
                                                       int region) {
        this.minAcceptablePossibility = minAcceptablePossibility;
        this.largestNumOfReturns = largestNumOfReturns;
        this.enableFingerprintVerification = enableFingerprintVerification;
        this.productSetId = productSetId;
        this.enableBorderExtract = enableBorderExtract;
        this.classType = classType;
        this.region = region;
    }

    /**
     * Returns the min acceptable possibility.
     *
     * @return the min acceptable possibility.
     */
    @KeepOriginal
    public float getMinAcceptablePossibility() {
        return minAcceptablePossibility;
    }

    /**
     * Returns the largest num of returns.
     *
     * @return the largest num of returns.
     */
    @KeepOriginal
    public int getLargestNumOfReturns() {
        return largestNumOfReturns;
    }

    /**
     * Returns whether to enable the fingerprint verification.
     *
     * @return <code>true</code> if fingerprint verification is enabled, <code>false</code> otherwise.
     */
    @KeepOriginal
    public final boolean isEnableFingerprintVerification() {
        return enableFingerprintVerification;
    }

    /**
     * Returns the product set id.
     *
     * @return the product set id.
     */
    @KeepOriginal
    public String getProductSetId() {
        return productSetId;
    }

    /**
     * Returns whether to enable the border extract.
     *
     * @return whether to enable the border extract.
     */
    @KeepOriginal
    public boolean isEnableBorderExtract() {
        return enableBorderExtract;
    }

    /**
     * Returns the class type.
     *
     * @return the class type.
     */
    @KeepOriginal
    public Integer getClassType() {
        return classType;
    }

    /**
     * Returns the region.
     *
     * @return the region.
     */
    @KeepOriginal
    public int getRegion() {
        return region;
    }

    /**
     * Returns null only for REGION_DR_UNKNOWN, since setRegion rejects every other value missing
     * from regionCodes. Example: REGION_DR_EUROPE gives "DE".
     */
    protected String getRegionCode() {
        return Factory.regionCodes.containsKey(region) ? Factory.regionCodes.get(region) : null;
    }

    /**
     * Determine whether the specified object is equal to this MLRemoteProductVisionSearchAnalyzerSetting instance.
     *
     * @param object the input object expected to be compared
     */
    @KeepOriginal
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof MLRemoteProductVisionSearchAnalyzerSetting)) {
            return false;
        }

        MLRemoteProductVisionSearchAnalyzerSetting other = (MLRemoteProductVisionSearchAnalyzerSetting) object;
        // equals and hashCode cover the same seven fields. The analyzer cache in
        // MLRemoteProductVisionSearchAnalyzer.create finds a cached analyzer only when they agree.
        return largestNumOfReturns == other.largestNumOfReturns
                && minAcceptablePossibility == other.minAcceptablePossibility
                && enableFingerprintVerification == other.enableFingerprintVerification
                && TextUtils.equals(productSetId, other.productSetId)
                && enableBorderExtract == other.enableBorderExtract
                && java.util.Objects.equals(classType, other.classType)
                && region == other.region;
    }

    /**
     * Compute the hash code of this MLRemoteProductVisionSearchAnalyzerSetting instance.
     */
    @KeepOriginal
    @Override
    public int hashCode() {
        // Objects here is the SDK's internal helper imported above, not java.util.Objects.
        return Objects.hashCode(largestNumOfReturns,
                minAcceptablePossibility,
                enableFingerprintVerification,
                productSetId,
                enableBorderExtract,
                classType,
                region);
    }

    public static final class Factory {
        private float minAcceptablePossibility;
        /**
         * Defaults are 20 results, border extract on, fingerprint check off and region unknown.
         * Possibility is 0, and the product set id and class type are null.
         */
        private int largestNumOfReturns = 20;
        private boolean enableFingerprintVerification;
        private String productSetId;
        private boolean enableBorderExtract = true;
        private Integer classType;
        private int region = REGION_DR_UNKNOWN;

        /**
         * Only these four regions pass setRegion. REGION_DR_UNKNOWN is absent, so it can appear
         * only as the default and cannot be set explicitly.
         */
        private static final Map<Integer, String> regionCodes = new HashMap<>();
        static {
            regionCodes.put(REGION_DR_CHINA, "CN");
            regionCodes.put(REGION_DR_AFILA, "SG");
            regionCodes.put(REGION_DR_EUROPE, "DE");
            regionCodes.put(REGION_DR_RUSSIA, "RU");
        }

        /**
         * Default constructor.
         */
        public Factory() {
        }

        /**
         * Sets the min acceptable possibility.
         *
         * @param minAcceptablePossibility the min acceptable possibility to set.
         *
         * @return the Factory instance.
         */
        @KeepOriginal
        public Factory setMinAcceptablePossibility(float minAcceptablePossibility) {
            // Stored without a range check.
            this.minAcceptablePossibility = minAcceptablePossibility;
            return this;
        }

        /**
         * Sets the largest num of returns.
         *
         * @param largestNumOfReturns the largest num of returns to set.
         *
         * @return the Factory instance.
         */
        @KeepOriginal
        public Factory setLargestNumOfReturns(int largestNumOfReturns) {
            // Rejects values outside 1..100 inclusive. The previous value is kept when it throws.
            if (largestNumOfReturns < 1 || largestNumOfReturns > 100) {
                throw new IllegalArgumentException(String.format(
                        Locale.ENGLISH, "maxResults must be between %d and %d", 1, 100));
            }
            this.largestNumOfReturns = largestNumOfReturns;
            return this;
        }

        /**
         * Enables the fingerprint verification.
         *
         * @return the Factory instance.
         */
        @KeepOriginal
        public Factory enableFingerprintVerification() {
            // This Factory has no way to turn verification off again; a new Factory is needed for
            // that.
            this.enableFingerprintVerification = true;
            return this;
        }

        /**
         * Sets the product set id.
         *
         * @param productSetId the product set id to set.
         *
         * @return the Factory instance.
         */
        @KeepOriginal
        public Factory setProductSetId(String productSetId) {
            this.productSetId = productSetId;
            return this;
        }

        /**
         * Sets the border extract.
         *
         * @param enableBorderExtract the border extract to set.
         *
         * @return the Factory instance.
         */
        @KeepOriginal
        public Factory setBorderExtract(boolean enableBorderExtract) {
            this.enableBorderExtract = enableBorderExtract;
            return this;
        }

        /**
         * Sets the class type.
         *
         * @param classType the class type to set.
         *
         * @return the Factory instance.
         */
        @KeepOriginal
        public Factory setClassType(Integer classType) {
            this.classType = classType;
            return this;
        }

        /**
         * Sets the region.
         *
         * @param region the region to set.
         *
         * @return the Factory instance.
         */
        @KeepOriginal
        public Factory setRegion(int region) {
            // Passing REGION_DR_UNKNOWN throws here, even though it is the default.
            if (!regionCodes.containsKey(region)) {
                throw new IllegalArgumentException("region is not available");
            }
            this.region = region;
            return this;
        }

        /**
         * Builds a {@link MLRemoteProductVisionSearchAnalyzerSetting} instance.
         *
         * @return the built MLRemoteProductVisionSearchAnalyzerSetting instance.
         */
        @KeepOriginal
        public MLRemoteProductVisionSearchAnalyzerSetting create() {
            // Each call builds a new instance from the current values. Later changes to this
            // Factory do not affect settings already created.
            return new MLRemoteProductVisionSearchAnalyzerSetting(minAcceptablePossibility,
                    largestNumOfReturns,
                    enableFingerprintVerification,
                    productSetId,
                    enableBorderExtract,
                    classType,
                    region);
        }
    }
}
