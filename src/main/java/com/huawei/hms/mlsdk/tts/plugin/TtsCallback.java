package com.huawei.hms.mlsdk.tts.plugin;

import com.huawei.hms.mlsdk.tts.controller.TtsEvent;
import com.huawei.hms.mlsdk.tts.plugin.voice.VoiceParams;

/**
 * Defines the interface for Plugin.
 *
 */
public interface TtsCallback {
    /**
     * Sets an event listener for Plugin.
     *
     * @param listener: EventListener
     */
    void setEventListener(EventListener listener);

    /**
     * Starts a plugin component.
     */
    void start();

    /**
     * Stops a plugin component.
     */
    void stop();

    /**
     * Executes an event.
     *
     * @param event: TTS event
     */
    void onEvent(TtsEvent event);

    /**
     * Applies voice parameters and TTS parameters.
     *
     * @param params TTS and voice parameters
     */
    void applyParams(VoiceParams params);
}
