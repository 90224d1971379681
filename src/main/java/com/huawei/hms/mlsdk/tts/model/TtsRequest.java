/*
 * Pairs the text input with its playback settings as a single TTS request.
 */
package com.huawei.hms.mlsdk.tts.model;

/**
 * TTS请求信息
 */
public final class TtsRequest {

    // 需要播报的文本信息
    public TtsInput ttsInput;

    // 和播报相关的配置
    public TtsConfig ttsConfig;

    /**
     * Private, so outside code must construct a request with both parts.
     */
    private TtsRequest() {

    }

    /**
     * 构造TTS请求
     *
     * @param ttsInput 文本输入
     * @param ttsConfig 配置
     */
    public TtsRequest(TtsInput ttsInput, TtsConfig ttsConfig) {
        // Stores references, not copies, so later changes to either object show through this
        // request.
        this.ttsInput = ttsInput;
        this.ttsConfig = ttsConfig;
    }

    @Override
    public String toString() {
        // Nests the toString output of both parts; a null part prints as null.
        final StringBuilder sb = new StringBuilder();
        sb.append("TtsRequest{");
        sb.append("ttsInput=").append(ttsInput);
        sb.append(", ttsConfig=").append(ttsConfig);
        sb.append('}');
        return sb.toString();
    }
}
