/*
 * Carries one chunk of synthesized audio together with its task id, a state and marker and offset
 * metadata. Its constructor is private, so instances come from Builder, either set field by field
 * or copied from another segment with copyFrom. getData and Builder.setData copy the byte array,
 * so later changes to a caller's array do not reach the stored bytes. copyFrom shares the source
 * segment's array reference. The event constants are the codes that PlayerControl.onSegmentEvent
 * receives.
 */
package com.huawei.hms.mlsdk.tts.audio;

public final class AudioSegment {
    // Audio segment valid
    public static final int SUCCESS = 1;

    // Audio segment failed
    public static final int ERROR = -1;

    // Segment events passed to the player
    public static final int PLAYBACK_START = 0;

    /**
     * Makes AudioPlayer store the task's sample count so it can set a notification marker.
     */
    public static final int PLAYBACK_END = 1;

    /**
     * Makes AudioPlayer queue a RangeEvent at the task's current byte offset.
     */
    public static final int RANGE_START = 2;

    public String taskId;

    byte[] data;

    public int streamType;

    public boolean startMarker;

    /**
     * Holds SUCCESS or ERROR; a value that was never set stays 0.
     */
    int state;

    public boolean rangeMarker;

    public int startOffset;

    public int endOffset;

    public int sequenceNumber;

    public boolean externalPlayback;

    public boolean printStream;

    /**
     * Set when the data needs no decoding; AudioDecoder then hands it on unchanged.
     */
    public boolean passThrough;

    private AudioSegment(String taskId, byte[] data, int streamType, boolean startMarker, int state,
                         boolean rangeMarker,
                         int startOffset, int endOffset, int sequenceNumber, boolean externalPlayback, boolean printStream) {
        this.taskId = taskId;
        this.data = data;
        this.streamType = streamType;
        this.startMarker = startMarker;
        this.state = state;
        this.rangeMarker = rangeMarker;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.sequenceNumber = sequenceNumber;
        this.externalPlayback = externalPlayback;
        this.printStream = printStream;
    }

    /**
     * Get the audio stream in this segment.
     *
     * @return Byte representation of the audio data.
     */
    public byte[] getData() {
        // Each call copies the whole array; a segment built without setData throws
        // NullPointerException here.
        return data.clone();
    }

    /**
     * The current audio segment is valid.
     *
     * @return true The current audio segment is valid, false The current audio segment Invalid
     */
    public boolean isValid() {
        // True for both SUCCESS and ERROR; false for any other state, including the default 0.
        return state == AudioSegment.SUCCESS || state == AudioSegment.ERROR;
    }

    /**
     * @return true if the segment failed.
     */
    public boolean isFailed() {
        return state == AudioSegment.ERROR;
    }

    public static final class Builder {
        public int state;

        public String taskId;

        public int streamType;

        public boolean startMarker;

        public int sequenceNumber;

        public int endOffset;

        public int startOffset;

        public boolean rangeMarker;

        public boolean externalPlayback;

        public boolean printStream;

        private byte[] data;

        public Builder setData(byte[] data) {
            // A null argument throws NullPointerException.
            this.data = data.clone();
            return this;
        }

        public Builder copyFrom(AudioSegment audioSegment) {
            this.taskId = audioSegment.taskId;
            // Shares the array reference rather than cloning it.
            this.data = audioSegment.data;
            this.streamType = audioSegment.streamType;
            this.startMarker = audioSegment.startMarker;
            this.state = audioSegment.state;
            this.rangeMarker = audioSegment.rangeMarker;
            this.startOffset = audioSegment.startOffset;
            this.endOffset = audioSegment.endOffset;
            this.sequenceNumber = audioSegment.sequenceNumber;
            this.externalPlayback = audioSegment.externalPlayback;
            this.printStream = audioSegment.printStream;
            return this;
        }

        public AudioSegment build() {
            return new AudioSegment(taskId, data, streamType, startMarker, state, rangeMarker, startOffset, endOffset,
                    sequenceNumber, externalPlayback, printStream);
        }
    }
}
