/*
 * Holds one chunk of synthesized PCM audio together with its format, sample rate and channel
 * value. Instances come only from the nested Builder, since the constructor is private. The byte
 * array is copied when it is set on the builder and again on every read, so no caller can change a
 * fragment's data after it is built.
 */
package com.huawei.hms.mlsdk.tts;

/**
 * Audio fragment type
 * Include: audio data, format, sampling rate, number of channels
 */
public class MLTtsAudioFragment {
    /**
     * Audio format PCM 8bit
     */
    public static final int FORMAT_PCM_8BIT = 1;
    /**
     * Audio format PCM 16bit
     */
    public static final int FORMAT_PCM_16BIT = 2;

    /**
     * sampleRateInHz 16K Hz
     */
    public static final int SAMPLE_RATE_16K = 16000;

    /**
     * channelInfo mono
     */
    public static final int CHANNEL_OUT_MONO = 4;

    private byte[] audioData;
    private int audioFormat;
    private int sampleRateInHz;
    private int channelInfo;

    /**
     * Stores the builder's array without copying it again; the builder already made its own copy,
     * and the getter copies on every read.
     */
    private MLTtsAudioFragment(byte[] audioData, int audioFormat, int sampleRateInHz, int channelInfo) {
        this.audioData = audioData;
        this.audioFormat = audioFormat;
        this.sampleRateInHz = sampleRateInHz;
        this.channelInfo = channelInfo;
    }

    public byte[] getAudioData() {
        // Returns a new copy on each call, so callers may change the result without affecting this
        // fragment.
        return audioData.clone();
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getSampleRateInHz() {
        return sampleRateInHz;
    }

    public int getChannelInfo() {
        return channelInfo;
    }

    /**
     * Fields that are not set stay 0, or null for the data, and 0 equals none of the constants
     * above. build() may be called more than once; fragments built from one builder then share a
     * single array, which is never handed out directly.
     */
    public static class Builder {
        private byte[] audioData;
        private int audioFormat;
        private int sampleRateInHz;
        private int channelInfo;

        public Builder setAudioData(byte[] audioData) {
            // Copies here so that later changes to the caller's array don't reach the fragment;
            // passing null throws a NullPointerException.
            this.audioData = audioData.clone();
            return this;
        }

        public Builder setAudioFormat(int audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        public Builder setSampleRateInHz(int sampleRateInHz) {
            this.sampleRateInHz = sampleRateInHz;
            return this;
        }

        public Builder setChannelInfo(int channelInfo) {
            this.channelInfo = channelInfo;
            return this;
        }

        public MLTtsAudioFragment build() {
            return new MLTtsAudioFragment(audioData, audioFormat, sampleRateInHz, channelInfo);
        }
    }
}
