package com.huawei.hms.mlsdk.tts.audio;

import android.os.Bundle;

/**
 * In AudioPlayer, setCallback must come first, because the other methods call the callback without
 * a null check. Calls do nothing if no AudioTrack could be created.
 */
public interface PlayerControl {
    /**
     * Sets the Callback interface for Player callbacks.
     *
     * @param playerCallback Callback interface
     */
    void setCallback(PlayerCallback playerCallback);

    /**
     * Indicates that the player needs to be started.
     */
    void start();

    /**
     * Input audio data for playback.
     *
     * @param audioSegment data segments
     */
    void write(AudioSegment audioSegment);

    /**
     * Pause the play
     */
    void pause();

    /**
     * Resume the play
     */
    void resume();

    /**
     * audio stop command
     */
    void stop();

    /**
     * Destroy the current player thread.
     */
    void destroy();

    /**
     * This method is executed when there is an segment event.
     *
     * @param event   PLAYBACK_START/PLAYBACK_END/RANGE_START
     * @param taskId  taskId
     * @param extras  other messages to be passed.
     */
    void onSegmentEvent(int event, String taskId, Bundle extras);
}
