package com.huawei.hms.mlsdk.tts.audio;

/**
 * Player parameters
 */
public final class PlayerSetting {
    /**
     * Audio stream type
     */
    public int streamType;

    /**
     * Sample rate
     */
    public int sampleRateInHz;

    /**
     * Channel configuration
     */
    public int channelConfig;

    /**
     * Audio data format {AudioFormat#ENCODING_PCM_16BIT Audio data format ENCODING_PCM_16BIT}
     */
    public int audioFormat;

    /**
     * AudioTrack work mode
     * {AudioTrack#MODE_STATIC Audio data static load to AudioTrack;
     * AudioTrack:MODE_STREAM Stream mode, output audio data through multiple write operations}
     */
    public int playMode;

    /**
     * Logged when AudioPlayer is created. The three audio fields here are passed to both
     * getMinBufferSize and the AudioTrack.
     */
    public String toString() {
        return "PlayerSetting{streamType=" + streamType + ", sampleRateInHz=" + sampleRateInHz + ", channelConfig="
                + channelConfig + ", audioFormat=" + audioFormat + ", playMode=" + playMode + '}';
    }
}
