package com.huawei.hms.mlsdk.tts.audio;

/**
 * AudioPlayer makes these calls from several threads. onStop with explicit true comes from stop().
 * onCleared may fire many times per task.
 */
public interface PlayerCallback {
    /**
     * This method is called when the current audio segment begins to be played.
     *
     * @param taskId the task id under processing
     */
    void onStart(String taskId);

    /**
     * This method is called when the current audio segment has been played.
     *
     * @param taskId  taskId
     * @param explicit true is due to the user call, false due to the natural end explicit
     */
    void onStop(String taskId, boolean explicit);

    /**
     * The callback method when error occurred.
     *
     * @param taskId taskId
     * @param retCode error code
     * @param retMessage error message
     */
    void onError(String taskId, int retCode, String retMessage);

    /**
     * Range audio playing callback
     *
     * @param taskId taskId
     * @param start the start of the audio segment
     * @param end the end of the audio segment
     */
    void onRangeStart(String taskId, int start, int end);

    /**
     * This method is invoked when playback is paused
     *
     * @param taskId taskId
     */
    void onPause(String taskId);

    /**
     * This method will be invoked when playback resumes from a paused state
     *
     * @param taskId taskId
     */
    void onResume(String taskId);

    /**
     * This method will be invoked when playback is cleared
     */
    void onCleared();
}
