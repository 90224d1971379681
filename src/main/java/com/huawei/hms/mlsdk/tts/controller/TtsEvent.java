package com.huawei.hms.mlsdk.tts.controller;

/**
 * TTS event, with text, locale, taskId, externalPlayback, and printStream properties.
 * The text attribute specifies text to be played.
 * The locale attribute indicates the language of the text to be played.
 * The taskId attribute indicates the task id.
 * The externalPlayback attribute indicates whether the audio is played externally.
 * The printStream attribute indicates whether to print the audio stream.
 *
 */
public final class TtsEvent {
    public String text;
    public String locale;
    public String taskId;
    public boolean externalPlayback;
    public boolean printStream;

    /**
     * Constructs a TtsEvent.
     *
     * @param text: text to be played.
     * @param locale: text language.
     * @param taskId: task id.
     * @param externalPlayback: external playback or not.
     * @param printStream: print the audio stream or not.
     */
    public TtsEvent(String text, String locale, String taskId, boolean externalPlayback, boolean printStream) {
        this.text = text;
        this.locale = locale;
        this.taskId = taskId;
        this.externalPlayback = externalPlayback;
        this.printStream = printStream;
    }

    /**
     * Builder only holds the values; the caller passes them to the constructor.
     */
    public final static class Builder {
        public String text;

        public String locale;

        public String taskId;

        public boolean externalPlayback;

        public boolean printStream;

        /**
         * text and locale start as empty strings, not null. taskId stays null until it is
         * assigned, and both flags start false.
         */
        public Builder() {
            text = "";
            locale = "";
            taskId = null;
            externalPlayback = false;
            printStream = false;
        }
    }

    @Override
    public final String toString() {
        // taskId is joined as is, so a null id prints as 'null' inside the quotes.
        return "TtsEvent{" +
                "text='" + text + '\'' +
                ", locale='" + locale + '\'' +
                ", taskId='" + taskId + '\'' +
                ", externalPlayback=" + externalPlayback +
                ", printStream=" + printStream +
                '}';
    }
}
