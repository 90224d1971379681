package com.huawei.hms.mlsdk.text;

import com.huawei.hms.mlsdk.internal.client.Objects;

/**
 * MLLocalTextSetting is to set the configuration to be used for on-device text detection.
 *
 */
public class MLLocalTextSetting {
    /**
     * The detection mode of the on-device OCR.
     *
     */
    public static final int OCR_DETECT_MODE = 1;

    /**
     * The tracking mode of the on-device OCR.
     *
     */
    public static final int OCR_TRACKING_MODE = 2;

    private final String language;

    private final int ocrMode;

    /**
     * Get the text language to be detected.
     * @return text language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Get the OCR mode.
     * @return OCR mode.
     */
    public int getOCRMode() {
        return ocrMode;
    }

    /**
     * Only Factory calls this, so ocrMode is always OCR_DETECT_MODE or OCR_TRACKING_MODE and
     * language is never null.
     */
    private MLLocalTextSetting(String language, int ocrMode) {
        this.language = language;
        this.ocrMode = ocrMode;
    }

    /**
     * Compare whether two objects are the same.
     *
     * @param o Objects for comparison.
     * @return True on condition that the two objects are the same, otherwise false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MLLocalTextSetting)) {
            return false;
        }
        MLLocalTextSetting other = (MLLocalTextSetting) o;
        // language needs no null check because the factory never passes null.
        return language.equals(other.getLanguage()) && ocrMode == other.ocrMode;
    }

    /**
     * Return a unique hashcode for a object.
     *
     * @return Unique hashcode for the object.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(language, ocrMode);
    }

    /**
     * A factory that creates <code>MLLocalTextSetting</code> instance.
     *
     */
    public static class Factory {
        private String language;
        private int ocrMode;

        public Factory() {
            // Defaults used when the caller sets nothing: language "rm" and detection mode.
            language = "rm";
            ocrMode = OCR_DETECT_MODE;
        }

        /**
         * Set a text language to be detected.
         * @param language Language to be detected.
         * @return Factory
         */
        public Factory setLanguage(String language) {
            // A null language is ignored and the previous value is kept, so created settings never
            // hold null.
            if (language != null) {
                this.language = language;
            }
            return this;
        }

        /**
         * Set the OCR detection mode.
         * @param mode Selectable modes: {@link #OCR_DETECT_MODE}and {@link #OCR_TRACKING_MODE}
         * @return Factory
         */
        public Factory setOCRMode(int mode) {
            // Any other value, such as 0 or 3, silently falls back to detection mode instead of
            // throwing.
            if (mode != OCR_DETECT_MODE && mode != OCR_TRACKING_MODE) {
                this.ocrMode = OCR_DETECT_MODE;
            } else {
                this.ocrMode = mode;
            }
            return this;
        }

        /**
         * Create a <code>MLLocalTextSetting</code> instance.
         * @return <code>MLLocalTextSetting</code> instance
         */
        public MLLocalTextSetting create() {
            return new MLLocalTextSetting(language, ocrMode);
        }
    }
}
