package com.huawei.hms.mlsdk.text;

import com.huawei.hms.mlsdk.internal.client.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cloud text recognition configuration
 *
 */
public class MLRemoteTextSetting {
    /**
     * loose scene: This type of scene is uniformly distributed and sparse, like a poster, indoor scene, etc.
     *
     */
    public static final int OCR_LOOSE_SCENE = 1;

    /**
     * compact scene: The text is tightly and densely arranged, such as a document and some file screenshots.
     *
     */
    public static final int OCR_COMPACT_SCENE = 2;

    public static final String NGON = "NGON";
    public static final String ARC = "ARC";

    private final List<String> languageList;

    private final int textDensityScene;

    private final boolean enableFingerprintVerification;
    private final String borderType;

    /**
     * Get the border type of the rectangle for text recognition.
     *
     * @return The border type of the rectangle.
     */
    public String getBorderType() {
        return borderType;
    }

    /**
     * Get languages to be used.
     *
     * @return languages
     */
    public List<String> getLanguageList() {
        // Returns the stored list itself, not a copy.
        return languageList;
    }

    /**
     * is enable fingerprint verification
     *
     * @return Is the verification code enabled
     */
    public final boolean isEnableFingerprintVerification() {
        return enableFingerprintVerification;
    }

    /**
     * Get the text density scene
     *
     * @return text density scene: {@link #OCR_LOOSE_SCENE} or {@link #OCR_COMPACT_SCENE}.
     */
    public int getTextDensityScene() {
        return textDensityScene;
    }

    private MLRemoteTextSetting(List<String> languageList, int textDensityScene,
        boolean enableFingerprintVerification, String borderType) {
        // A null list becomes an empty one, so getLanguageList never returns null. A non-null list
        // is the factory's own copy, kept by reference.
        if (languageList == null) {
            this.languageList = new ArrayList<String>();
        } else {
            this.languageList = languageList;
        }
        this.textDensityScene = textDensityScene;
        this.enableFingerprintVerification = enableFingerprintVerification;
        this.borderType = borderType;
    }

    /**
     * Compare two objects.
     *
     * @param o The object that needs to be compared.
     * @return Return true if the two object parameters are the same, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MLRemoteTextSetting)) {
            return false;
        }
        MLRemoteTextSetting other = (MLRemoteTextSetting) o;
        return languageList.equals(other.getLanguageList())
            && java.util.Objects.equals(borderType, other.borderType)
            && enableFingerprintVerification == other.enableFingerprintVerification
            && textDensityScene == other.textDensityScene;
    }

    /**
     * Return the hashcode value of the object.
     *
     * @return The hashcode value of the object.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(languageList, borderType, enableFingerprintVerification, textDensityScene);
    }

    /**
     * Cloud text recognition configuration constructor.
     *
     */
    public static class Factory {
        /**
         * Defaults: an empty language list, the loose scene, verification off and the NGON border.
         */
        private List<String> languageList = new ArrayList<>();
        private int textType = OCR_LOOSE_SCENE;
        private boolean enableFingerprintVerification = false;
        private String borderType = NGON;

        /**
         * Set the text recognition languages. A sorted copy of the list is kept.
         *
         * @param languageList List of language codes
         * @return Factory
         */
        public Factory setLanguageList(List<String> languageList) {
            // A null argument keeps the current list, and the sort below still runs on it.
            if (languageList != null) {
                this.languageList = new ArrayList<>(languageList);
            }
            // Sorts the copy, so [zh, en] becomes [en, zh] and the same languages in any order
            // give equal lists. A null element throws NullPointerException.
            Collections.sort(this.languageList);
            return this;
        }

        /**
         * Set the density scene of the text.
         *
         * @param textType {@link #OCR_LOOSE_SCENE} or {@link #OCR_COMPACT_SCENE}.
         * @return Factory
         */
        public Factory setTextDensityScene(int textType) {
            // Any other value falls back to OCR_LOOSE_SCENE, so 5 becomes 1.
            if (textType != OCR_LOOSE_SCENE && textType != OCR_COMPACT_SCENE) {
                this.textType = OCR_LOOSE_SCENE;
            } else {
                this.textType = textType;
            }
            return this;
        }

        /**
         * Enable text fingerprint verification.
         *
         * @return Factory
         */
        public Factory enableFingerprintVerification() {
            // This only switches verification on. Nothing on this factory turns it off again.
            this.enableFingerprintVerification = true;
            return this;
        }

        /**
         * Set the border type of the rectangle for text recognition:
         * {@link #NGON} and {@link #ARC}.
         *
         * @param type The border type of the rectangle.
         * @return Factory
         */
        public Factory setBorderType(String type) {
            // Stored as given with no check against NGON or ARC. Null is accepted.
            this.borderType = type;
            return this;
        }

        /**
         * Create a <code>MLRemoteTextSetting</code> instance.
         *
         * @return <code>MLRemoteTextSetting</code>instance.
         */
        public MLRemoteTextSetting create() {
            return new MLRemoteTextSetting(languageList, textType, enableFingerprintVerification, borderType);
        }
    }
}
