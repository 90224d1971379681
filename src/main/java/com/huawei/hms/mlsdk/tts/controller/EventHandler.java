/*
 * Applies the controller's commands on the looper passed in, one message code at a time. Code 4
 * queues a TtsEvent, records the task, opens a stats session, wakes the worker and resumes the
 * player. Codes 5 and 6 pause and resume playback. Code 7 stops the engine, clears the
 * controller's data and stops the player. Code 8 rebuilds an MLTtsError from the message and
 * reports it to the listener. The messages match those that SpeechSynthesisController.sendMessage,
 * postMessageWithObject and sendError build.
 */
package com.huawei.hms.mlsdk.tts.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hms.mlsdk.tts.MLTtsError;
import com.huawei.hms.mlsdk.tts.stats.TtsEventInfo;
import com.huawei.hms.mlsdk.tts.stats.TtsStats;
import com.huawei.hms.mlsdk.tts.util.TtsLogger;

public final class EventHandler extends Handler {
    /**
     * The controller whose event queue, task history, engine, player and listener every message
     * acts on.
     */
    final SpeechSynthesisController controller;

    public EventHandler(SpeechSynthesisController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    public final void handleMessage(Message message) {
        TtsEvent ttsEvent;
        switch (message.what) {
            case 4:
                // A code 4 message whose payload is not a TtsEvent is dropped without any effect.
                if (message.obj instanceof TtsEvent) {
                    ttsEvent = (TtsEvent) message.obj;
                    controller.eventManager.events.add(ttsEvent);
                    int size = controller.eventManager.events.size();
                    TtsLogger.debug("SpeechSynthesisController", "eventManager size[" + size + "]");
                    // The task must be in taskHistory before the worker runs, because hasTask
                    // gates it: addSegment drops segments of unknown tasks and processSegment
                    // treats their audio as cancelled. The value is the text length. A repeated
                    // task id overwrites the earlier entry.
                    controller.taskHistory.put(ttsEvent.taskId, ttsEvent.text.length());
                    TtsStats stats = TtsStats.Holder.getInstance();
                    if (!TextUtils.isEmpty(ttsEvent.taskId) && stats.started) {
                        stats.sessions.put(ttsEvent.taskId, new TtsEventInfo());
                    }
                    // The event is queued first, so the woken worker's readiness check can see it.
                    controller.wakeWorker();
                    // Events played by the caller do not resume the internal player.
                    if (!ttsEvent.externalPlayback) {
                        controller.player.resume();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                controller.player.pause();
                return;
            case 6:
                controller.wakeWorker();
                controller.player.resume();
                return;
            case 7:
                // The engine stops first. clearData then reports each pending task as interrupted
                // and empties the queues, and the player stops last.
                controller.engine.stop();
                controller.clearData();
                controller.player.stop();
                return;
            case 8:
                Bundle bundle = message.getData();
                String taskId = bundle.getString("taskId");
                String errMsg = bundle.getString("errMsg");
                int errorId = bundle.getInt("errId");
                Object extension = message.obj;
                // Bundle.getInt returns 0 when errId is absent, so a bundle without it yields
                // error id 0.
                MLTtsError error = new MLTtsError.Builder()
                        .setErrorId(errorId)
                        .setErrorMsg(errMsg)
                        .setExtension(extension)
                        .build();
                controller.listener.onDispatchError(taskId, error);
                return;
            default:
                return;
        }

    }
}
