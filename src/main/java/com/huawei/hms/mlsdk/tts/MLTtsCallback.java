package com.huawei.hms.mlsdk.tts;

import android.os.Bundle;
import android.util.Pair;

/**
 * Implemented by the app and set through MLTtsEngine.setTtsCallback. The engine calls these
 * methods only for a non-null task ID, which is the ID returned by speak. Events raised while no
 * callback is set are dropped and not replayed.
 */
public interface MLTtsCallback {
    /**
     * 合成结果回调
     *
     * @param taskId         task ID
     * @param audioFragment  audio pcm data
     * @param offset         offset of the audio data
     * @param range          The text range for this synthetic callback, as a Pair(textStart, textEnd)
     * @param bundle         Reserved
     */
    void onAudioAvailable(String taskId, MLTtsAudioFragment audioFragment, int offset, Pair<Integer, Integer> range, Bundle bundle);

    /**
     * 事件回调
     *
     * @param taskId    task ID
     * @param eventName event type
     * @param bundle    event extras
     */
    void onEvent(String taskId, int eventName, Bundle bundle);

    /**
     * 错误回调
     *
     * @param taskId task ID
     * @param error  {@link MLTtsError}
     */
    void onError(String taskId, MLTtsError error);

    /**
     * 告警回调
     *
     * @param taskId task ID
     * @param warn   {@link MLTtsWarn}
     */
    void onWarn(String taskId, MLTtsWarn warn);

    /**
     * 朗读进度变化时回调
     *
     * @param taskId task ID
     * @param start  The subscript of the start of the synthesized text,
     *               in relation to the start of the original synthetic text
     * @param end    The end index of the synthesized text,
     *               in relation to the start of the original synthetic text
     */
    void onRangeStart(String taskId, int start, int end);
}
