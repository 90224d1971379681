/*
 * Playback settings for a TTS request. Codec is normalised by setCodec, and speed, volume and
 * pitch default to 0.
 */
package com.huawei.hms.mlsdk.tts.model;

/**
 * TTS 控制参数
 */
public final class TtsConfig {

    /**
     * 音频发音人
     */
    public String person = "zh-Hans-st-1";

    /**
     * 音频编码格式
     */
    public int codec = 1;

    /**
     * 音频采样率
     */
    public int sampleRate = 1;

    /**
     * 音频语速
     */
    public float speed;

    /**
     * 音频音量
     */
    public float volume;

    /**
     * 音频音调
     */
    public float pitch;

    /**
     * 设置编码格式
     *
     * @param codec 编码格式
     * @return TtsConfig 当前配置类
     */
    public TtsConfig setCodec(int codec) {
        // Only 9 maps to 3; any other value, including 1 or 3, becomes 1. Assigning the public
        // field directly bypasses this mapping.
        switch (codec) {
            case 9:
                this.codec = 3;
                break;
            default:
                this.codec = 1;
                break;
        }
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including the unmapped sampleRate.
        StringBuilder sb = new StringBuilder();
        sb.append("TtsConfig{");
        sb.append("person=").append(person);
        sb.append(", codec=").append(codec);
        sb.append(", sampleRate=").append(sampleRate);
        sb.append(", speed=").append(speed);
        sb.append(", volume=").append(volume);
        sb.append(", pitch=").append(pitch);
        sb.append('}');
        return sb.toString();
    }
}
