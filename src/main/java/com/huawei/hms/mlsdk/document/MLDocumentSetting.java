/*
 * Immutable options for document OCR: language hints, a fingerprint verification flag and a border
 * type that is always "ARC" or "NGON". Instances are built through Factory, which sorts a copy of
 * the languages. equals and hashCode cover all three fields, so settings built the same way
 * compare equal and can share a cached analyzer.
 */
package com.huawei.hms.mlsdk.document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Document ocr settings
 *
 */
public class MLDocumentSetting {
    private final List<String> possibleLanguages;

    private final boolean enableFingerprintVerification;
    private final String borderType;

    public List<String> getLanguageList() {
        return possibleLanguages;
    }

    public final boolean isEnableFingerprintVerification() {
        return enableFingerprintVerification;
    }

    public String getBorderType() {
        return borderType;
    }

    private MLDocumentSetting(List<String> languageList, boolean enableFingerprintVerification, String borderType) {
        // A null list becomes a new empty list. Otherwise the given list, which no caller holds, is
        // kept behind a read-only view.
        if (languageList == null) {
            this.possibleLanguages = new ArrayList<>();
        } else {
            this.possibleLanguages = Collections.unmodifiableList(languageList);
        }
        this.enableFingerprintVerification = enableFingerprintVerification;
        // Any value other than "ARC" becomes "NGON". A null border type throws
        // NullPointerException, because equals is called on it.
        if (borderType.equals("ARC")) {
            this.borderType = borderType;
        } else {
            this.borderType = "NGON";
        }
    }

    /**
     * Factory
     *
     * @see MLDocumentSetting
     */
    public static class Factory {
        /**
         * Defaults: no languages, no fingerprint check and border type "NGON".
         */
        private List<String> hintedLanguages = new ArrayList<>();
        private boolean enableFingerprintVerification = false;
        private String borderType = "NGON";

        public Factory() {
        }

        public Factory setLanguageList(List<String> languageList) {
            this.hintedLanguages = languageList;
            if (this.hintedLanguages == null) {
                this.hintedLanguages = new ArrayList<>();
            }
            // Sorting a copy lets the same languages in any order build equal settings and share
            // a cached analyzer, e.g. [zh, en] becomes [en, zh], and leaves the caller's list as it is.
            this.hintedLanguages = new ArrayList<>(this.hintedLanguages);
            Collections.sort(this.hintedLanguages);
            return this;
        }

        public Factory enableFingerprintVerification() {
            this.enableFingerprintVerification = true;
            return this;
        }

        /**
         * Uses the same mapping as the constructor, so "arc" in lower case becomes "NGON". A null
         * argument throws.
         */
        public Factory setBorderType(String borderType) {
            if (borderType.equals("ARC")) {
                this.borderType = borderType;
            } else {
                this.borderType = "NGON";
            }
            return this;
        }

        public MLDocumentSetting create() {
            return new MLDocumentSetting(hintedLanguages, enableFingerprintVerification, borderType);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MLDocumentSetting)) {
            return false;
        }
        MLDocumentSetting another = (MLDocumentSetting)other;
        // List equality depends on order, so the sorting in the Factory is what lets the same
        // languages given in a different order compare equal.
        return possibleLanguages.equals(another.getLanguageList()) &&
                enableFingerprintVerification == another.enableFingerprintVerification &&
                borderType.equals(another.borderType);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal settings give equal hashes
        // for the analyzer cache.
        return Objects.hash(possibleLanguages, enableFingerprintVerification, borderType);
    }
}
