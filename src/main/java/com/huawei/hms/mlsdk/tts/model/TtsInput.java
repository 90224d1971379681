/*
 * Holds the text to speak and its language as two public, unchecked strings.
 */
package com.huawei.hms.mlsdk.tts.model;

public final class TtsInput {

    // 需要播报的文本
    public String text;
    // 语种
    public String language;

    /**
     * default constructor
     */
    public TtsInput() {
    }

    /**
     * constructor
     *
     * @param text 文本
     * @param language 语言
     */
    public TtsInput(String text, String language) {
        // Stores both values as given; null is accepted and shows as null in toString.
        this.text = text;
        this.language = language;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TtsInput{");
        sb.append("text='").append(text).append('\'');
        sb.append(", language='").append(language).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
