package com.huawei.hms.mlsdk.tts.audio;

/**
 * Audio Output Segment Converter
 */
public interface AudioSink {
    /**
     * Receives results from the sink: segments as they become ready, errors, and the end of a
     * series.
     */
    interface Listener {
        /**
         * This method is invoked when a segment of audio data is available.
         *
         * @param segment An {@link AudioSegment} instance.
         */
        void onSegment(AudioSegment segment);

        /**
         * Invoked when an error occurs.
         *
         * @param source error source
         * @param message error message
         */
        void onError(String source, String message);

        /**
         * This method is invoked when an audio series are processed completely.
         */
        void onFinished();
    }

    /**
     * Set the callback.
     *
     * @param listener listener for the sink events.
     */
    void setListener(Listener listener);

    /**
     * Write the pending audio segment data.
     *
     * @param audioSegment An {@link AudioSegment} instance is required.
     */
    void write(AudioSegment audioSegment);

    /**
     * Cancels the decoding: output that comes after this call is dropped.
     */
    void cancel();

    /**
     * Starts decoding the written segment.
     */
    void decode();
}
