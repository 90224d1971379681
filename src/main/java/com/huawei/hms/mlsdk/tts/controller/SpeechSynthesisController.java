/*
 * Runs one text-to-speech pipeline. Queued TtsEvents go to an online synthesis engine,
 * engineListener turns the engine's callbacks into AudioSegments on a concurrent queue, and a
 * worker loop on its own looper thread drains that queue. The worker decodes compressed segments,
 * writes PCM to the AudioPlayer and reports progress through SynthesisListener. The worker reads
 * the flags engineFree, audioDrained, busy and running under lock, while engine and player
 * callbacks change them and call wakeWorker, which posts message 2 and signals the condition. The
 * next event starts only when the engine is free and earlier audio has drained; otherwise the next
 * ready segment is processed. clearData stops the loop and reports every live task as interrupted.
 */
package com.huawei.hms.mlsdk.tts.controller;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.mlsdk.tts.MLTtsAudioFragment;
import com.huawei.hms.mlsdk.tts.MLTtsConfig;
import com.huawei.hms.mlsdk.tts.MLTtsError;
import com.huawei.hms.mlsdk.tts.MLTtsWarn;
import com.huawei.hms.mlsdk.tts.audio.AudioDecoder;
import com.huawei.hms.mlsdk.tts.audio.AudioPlayer;
import com.huawei.hms.mlsdk.tts.audio.AudioSegment;
import com.huawei.hms.mlsdk.tts.audio.AudioSink;
import com.huawei.hms.mlsdk.tts.audio.PlayerCallback;
import com.huawei.hms.mlsdk.tts.audio.PlayerControl;
import com.huawei.hms.mlsdk.tts.audio.PlayerSetting;
import com.huawei.hms.mlsdk.tts.plugin.EventListener;
import com.huawei.hms.mlsdk.tts.plugin.TtsCallback;
import com.huawei.hms.mlsdk.tts.online.OnlineSynthesisEngine;
import com.huawei.hms.mlsdk.tts.stats.TtsStats;
import com.huawei.hms.mlsdk.tts.util.TtsLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SpeechSynthesisController {
    public final MLTtsConfig config;
    /**
     * Cleared by clearData to end the worker loop. wakeWorker sets it again.
     */
    public volatile boolean running = false;
    /**
     * When set, the worker loop exits and quits its looper, getHandler returns null, and isReady
     * reports an error.
     */
    public volatile boolean shutdown = false;
    /**
     * True while a data segment is being written or decoded. hasReadySegment holds back all later
     * segments until it clears, so audio reaches the player in queue order.
     */
    volatile boolean busy = false;
    /**
     * Offset added to the sequence numbers of decoded fragments. A start marker resets it to 0,
     * and it advances by decodedIndex each time a decoder finishes.
     */
    volatile int currentIndex = 0;

    public TtsCallback engine;
    public PlayerControl player;
    /**
     * The most recent decoder, kept so clearData can cancel it.
     */
    AudioSink decoder;

    EventManager eventManager;
    /**
     * Set false when the player starts or pauses, and true on stop or clear.
     * isReadyToStartSynthesis waits for it unless the next event plays externally.
     */
    boolean audioDrained = true;
    /**
     * False from the engine's onStarted until onSynthesisEnd or onError, so only one event is
     * synthesized at a time.
     */
    boolean engineFree = true;
    /**
     * False only while the worker waits on the condition. wakeWorker skips the signal while it is
     * true, because an awake worker re-checks its conditions before waiting again.
     */
    boolean workerAwake = false;
    /**
     * Task id to text length. Presence marks a live task. processSegment and clearData change it
     * under its own monitor.
     */
    final Map<String, Integer> taskHistory = new HashMap<String, Integer>();
    // Audio clip queue
    volatile Queue<AudioSegment> audioSegmentQueue = new ConcurrentLinkedQueue<AudioSegment>();
    /**
     * Map Definition
     * Key:OnlineSynthesisEngine's errorCode
     * Value:MLTtsError's errorCode
     */
    public Map<Integer, Integer> synthesizerErrorCodes = new HashMap<Integer, Integer>();
    /**
     * Map Definition
     * Key:AudioPlayer's errorCode
     * Value:MLTtsError' errorCode
     */
    public Map<Integer, Integer> playerErrorCodes = new HashMap<Integer, Integer>();

    /**
     * Receives every progress, error and audio report. It is called from EventHandler, the engine
     * and player callbacks, and the worker loop.
     */
    SynthesisListener listener;

    /**
     * Owns the worker looper. sendProcessMessage does nothing while this is null.
     */
    public ControllerThread thread;

    public HandlerThread controllerThread = null;
    /**
     * Target of sendMessage, postMessageWithObject and sendError. The constructor leaves it null,
     * so it must be assigned before those are called.
     */
    public Handler handler = null;
    /**
     * The worker waits on condition while holding lock, and wakeWorker signals it under the same
     * lock.
     */
    public Lock lock = new ReentrantLock();
    public Condition condition = lock.newCondition();

    /**
     * Its no-argument constructor binds it to the looper of the thread that creates it, which is
     * the thread in ControllerThread.run.
     */
    final class ControllerHandler extends Handler {
        private ControllerHandler() {
        }

        public final void handleMessage(Message message) {
            TtsLogger.info("SpeechSynthesisController",
                    "ControllerHandler handleMessage: " + message.what);
            switch (message.what) {
                case 2:
                    // Each pass holds the lock and handles one event or one segment. The loop
                    // continues until clearData clears running or shutdown is set.
                    while (SpeechSynthesisController.this.running && !SpeechSynthesisController.this.shutdown) {
                        SpeechSynthesisController.this.lock.lock();
                        try {
                            // Sleeps while there is neither an event ready to synthesize nor a
                            // segment ready to process. An interrupt is only logged, and the
                            // conditions are checked again.
                            while (!isReadyToStartSynthesis(SpeechSynthesisController.this)
                                    && !SpeechSynthesisController.this.hasReadySegment()
                                    && !SpeechSynthesisController.this.shutdown) {
                                TtsLogger.debug("SpeechSynthesisController",
                                        "ControllerHandler: TtsConstants.MSG_PROCESS_TTS_EVENT waiting");
                                try {
                                    SpeechSynthesisController.this.workerAwake = false;
                                    SpeechSynthesisController.this.condition.await();
                                    SpeechSynthesisController.this.workerAwake = true;
                                } catch (InterruptedException e) {
                                    TtsLogger.debug("SpeechSynthesisController", "ControllerHandler: await failed " + e.getMessage());
                                }
                            }

                            // clearData clears running; leaving here ends this message, and the
                            // next wakeWorker posts message 2 again.
                            if (!SpeechSynthesisController.this.running) {
                                // Leaving here ends this message, and a later wakeWorker posts
                                // message 2 again.
                                break;
                            }

                            // When both are ready, starting synthesis takes priority over
                            // processing a segment.
                            if (isReadyToStartSynthesis(SpeechSynthesisController.this)) {
                                TtsEvent event;
                                if (SpeechSynthesisController.this.running
                                        && (event = SpeechSynthesisController.this.eventManager.events.isEmpty()
                                        ? null : SpeechSynthesisController.this.eventManager.events.poll()) != null) {
                                    // The event is removed before the engine gets it. Stats record
                                    // stage 0 with the language, the configured voice name and the
                                    // text length.
                                    SpeechSynthesisController.this.engine.onEvent(event);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", event.locale);
                                    bundle.putString("voiceName", SpeechSynthesisController.this.config.getPerson());
                                    bundle.putInt("textLen", event.text.length());
                                    TtsStats.Holder.getInstance().record(event.taskId, 0, bundle);
                                }
                            } else if (SpeechSynthesisController.this.hasReadySegment()) {
                                SpeechSynthesisController.this.processSegment();
                            } else {
                                // This branch is reached when the wait ended only because shutdown
                                // was set. The outer loop then exits on its shutdown check.
                                TtsLogger.error("SpeechSynthesisController", "It should never go here!!");
                            }
                        } finally {
                            SpeechSynthesisController.this.lock.unlock();
                        }
                    }

                    // Quitting the looper lets Looper.loop in ControllerThread.run return, which
                    // ends the worker thread.
                    if (SpeechSynthesisController.this.shutdown) {
                        Looper.myLooper().quit();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The caller must run this on a thread of its own. getHandler hands the handler created there
     * to other threads.
     */
    public final class ControllerThread implements Runnable {
        private ControllerHandler controllerHandler;
        /**
         * Counted down once the handler exists, so getHandler never returns a handler that has not
         * been created yet.
         */
        private final CountDownLatch readyLatch = new CountDownLatch(1);

        public final ControllerHandler getHandler() {
            try {
                // Blocks until run has created the handler. wakeWorker calls this, so the worker
                // thread must be started before any wakeup.
                readyLatch.await();
            } catch (InterruptedException e) {
                TtsLogger.info("SpeechSynthesisController", "Exception:" + e.getMessage());
            }
            if (SpeechSynthesisController.this.shutdown) {
                return null;
            }
            return controllerHandler;
        }

        @Override
        public final void run() {
            // The looper is prepared before the handler is constructed, so the handler binds to
            // this thread.
            Looper.prepare();
            controllerHandler = new ControllerHandler();
            readyLatch.countDown();
            Looper.loop();
        }
    }

    public SpeechSynthesisController(SynthesisListener listener, MLTtsConfig config) {
        this.listener = listener;
        // Built-in defaults are set first: volume 1.0, speed 1.0, language zh-Hans, voice
        // Female-zh. The caller's config is then attached on top.
        this.config = new MLTtsConfig().setVolume(1.0F)
                .setSpeed(1.0F)
                .setLanguage("zh-Hans")
                .setPerson("Female-zh");
        this.config.attach(config);

        engine = new OnlineSynthesisEngine();

        // The player is set up for streamed 16-bit mono PCM at the SAMPLE_RATE_16K rate, the same
        // format the fragments in processSegment declare.
        PlayerSetting playerSetting = new PlayerSetting();
        playerSetting.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        playerSetting.sampleRateInHz = MLTtsAudioFragment.SAMPLE_RATE_16K;
        playerSetting.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        playerSetting.playMode = AudioTrack.MODE_STREAM;
        playerSetting.streamType = AudioManager.STREAM_MUSIC;

        player = new AudioPlayer(playerSetting);
        eventManager = new EventManager();
    }

    /**
     * Posts a bare command code to handler. postMessageWithObject adds a payload, such as the
     * TtsEvent for code 4.
     */
    public final void sendMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    public final void postMessageWithObject(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * The extension travels in message.obj and the task id, error id and message in the data
     * bundle, as EventHandler reads them.
     */
    public final void sendError(int what, String extension, Bundle data) {
        // Message.obtain with the handler sets the message's target, but it is still sent through
        // handler.sendMessage.
        Message message = Message.obtain(handler, what, extension);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Posts message 2 only when none is pending, then signals the condition in case the worker is
     * asleep inside an earlier message 2.
     */
    public final void wakeWorker() {
        // running is set first, because the worker loop stops as soon as it sees running false.
        this.running = true;
        sendProcessMessage();
        // An awake worker re-checks the ready conditions before it waits again, so no signal is
        // needed.
        if (workerAwake) {
            return;
        }
        TtsLogger.debug("SpeechSynthesisController", "notifyStartThread");
        this.lock.lock();
        try {
            this.condition.signal();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Queued segments count only when none is being written or decoded.
     */
    final boolean hasReadySegment() {
        return !this.audioSegmentQueue.isEmpty() && !busy;
    }

    private void sendProcessMessage() {
        ControllerHandler controllerHandler;
        // getHandler may block until the worker's handler exists. hasMessages keeps at most one
        // message 2 pending.
        if (this.thread != null && (controllerHandler = this.thread.getHandler()) != null && !controllerHandler.hasMessages(2)) {
            controllerHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Ready only if an event is queued, the engine is free, and either that event plays externally
     * or earlier audio has drained. For example, with engineFree true, audioDrained false and a
     * head event that plays internally, the result is false, so the worker processes segments
     * until the player stops.
     */
    private static boolean isReadyToStartSynthesis(SpeechSynthesisController controller) {
        TtsLogger.debug("SpeechSynthesisController", "isAudioDrain=" + controller.audioDrained + " ; hasNextEvent[" + controller.eventManager.events.size() + "]; isEngineFree=" + controller.engineFree);
        // peek leaves the event queued; the worker polls it only when it starts synthesis.
        TtsEvent first = controller.eventManager.events.isEmpty() ? null : controller.eventManager.events.peek();
        if (first == null) {
            TtsLogger.info("SpeechSynthesisController", "isReadyToStartSynthesis(), head is null");
            return false;
        }
        boolean hasNextEvent = (!controller.eventManager.events.isEmpty());
        return (hasNextEvent && controller.engineFree && (first.externalPlayback || controller.audioDrained));
    }

    public EventListener engineListener = new EventListener() {
        @Override
        public final void onStarted(String taskId) {
            SpeechSynthesisController.this.listener.onDispatchSynthesisStart(taskId);
            // Cleared after the start is dispatched. This blocks the next event until synthesis
            // ends or fails.
            SpeechSynthesisController.this.engineFree = false;
        }

        @Override
        public final void onWarning(String taskId, String msg) {
            // Every engine warning is reported as insufficient bandwidth with the engine's
            // message.
            SpeechSynthesisController.this.listener.onDispatchWarn(taskId, new MLTtsWarn.Builder()
                    .setWarnId(MLTtsWarn.WARN_INSUFFICIENT_BANDWIDTH)
                    .setWarnMsg(msg).setExtension(null).build());
        }

        @Override
        public final void onError(String taskId, int errorCode, String errorMsg) {
            TtsLogger.error("SpeechSynthesisController", "Receive engine error taskId[" + taskId + "] errorCode[" + errorCode + "] errorMsg[" + errorMsg + "]");
            // The engine is marked free at once, so the next event can start after the queued END
            // marker is processed.
            SpeechSynthesisController.this.engineFree = true;
            int mlTtsError = MLTtsError.ERR_UNKNOWN;

            // Codes in synthesizerErrorCodes use the mapped value. Otherwise a code whose decimal
            // form starts with 7, such as 7001, becomes ERR_SPEECH_SYNTHESIS_FAILED, and any other
            // code becomes ERR_UNKNOWN.
            if (SpeechSynthesisController.this.synthesizerErrorCodes.containsKey(errorCode)) {
                mlTtsError = SpeechSynthesisController.this.synthesizerErrorCodes.get(errorCode);
            } else if (String.valueOf(errorCode).startsWith("7")) {
                mlTtsError = MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED;
            }
            // Codes below 1000 are reported with a leading zero
            String extension = (errorCode < 1000) ? "0".concat(String.valueOf(errorCode)) : String.valueOf(errorCode);
            // The extension keeps the engine's raw code as text, for example 503 becomes 0503 and
            // 1200 stays 1200.
            MLTtsError error = new MLTtsError.Builder()
                    .setErrorId(mlTtsError)
                    .setErrorMsg(errorMsg)
                    .setExtension(extension)
                    .build();
            SpeechSynthesisController.this.listener.onDispatchError(taskId, error);
            // An interrupted END marker is queued after the error, so processSegment completes the
            // task as failed in queue order.
            Bundle bundle = new Bundle();
            bundle.putBoolean("interrupted", true);
            onDone(taskId, 1, bundle);
        }

        @Override
        public final void onSynthesisEnd(String taskId) {
            SpeechSynthesisController.this.listener.onDispatchSynthesisEnd(taskId);
            SpeechSynthesisController.this.engineFree = true;
            // Waking the worker lets the next queued event start now that the engine is free.
            SpeechSynthesisController.this.wakeWorker();
        }

        @Override
        public final void onResponse(AudioSegment audioSegment) {
            addSegment(SpeechSynthesisController.this, audioSegment);
        }

        @Override
        public final void onDone(String taskId, int eventName, Bundle extra) {
            // eventName 0 is a start, 1 an end and 2 a text range. Each is queued as an empty-data
            // marker, so it reaches the player in order with the audio.
            switch (eventName) {
                case 0: {
                    TtsLogger.info("SpeechSynthesisController", "Receive START taskId [" + taskId + "]");
                    // Bundle.getBoolean returns false when playExter is absent, so the marker
                    // plays internally by default.
                    boolean playExter = extra.getBoolean("playExter");
                    AudioSegment.Builder builder = new AudioSegment.Builder();
                    builder.taskId = taskId;
                    // Start marker: empty data with startMarker set. processSegment resets
                    // currentIndex and tells the player a task starts.
                    builder.setData(new byte[0]);
                    builder.startMarker = true;
                    builder.externalPlayback = playExter;
                    addSegment(SpeechSynthesisController.this, builder.build());
                    return;
                }
                case 1: {
                    boolean interrupted = extra.getBoolean("interrupted");
                    boolean playExter = extra.getBoolean("playExter");
                    TtsLogger.info("SpeechSynthesisController", "Receive END taskId [" + taskId + "] interrupted [" + interrupted + "]");
                    // The end marker carries only a state: ERROR when the engine reported
                    // interruption, otherwise SUCCESS.
                    int state = interrupted ? AudioSegment.ERROR : AudioSegment.SUCCESS;
                    AudioSegment.Builder builder = new AudioSegment.Builder();
                    builder.taskId = taskId;
                    builder.setData(new byte[0]);
                    builder.state = state;
                    builder.externalPlayback = playExter;
                    addSegment(SpeechSynthesisController.this, builder.build());
                    return;
                }
                case 2: {
                    // startIndex and endIndex default to 0 when absent. They become the marker's
                    // offsets, which processSegment passes to the player as rangeStart and
                    // rangeEnd.
                    int rangeStartIndex = extra.getInt("startIndex");
                    int rangeEndIndex = extra.getInt("endIndex");
                    boolean playExter = extra.getBoolean("playExter");
                    TtsLogger.info("SpeechSynthesisController",
                            "Receive RANGE_START [" + taskId + "] setRangeStartIndex[" + rangeStartIndex +
                                    "] setRangeLen[" + rangeEndIndex + "]");
                    AudioSegment.Builder builder = new AudioSegment.Builder();
                    builder.taskId = taskId;
                    builder.setData(new byte[0]);
                    builder.rangeMarker = true;
                    builder.startOffset = rangeStartIndex;
                    builder.endOffset = rangeEndIndex;
                    builder.externalPlayback = playExter;
                    addSegment(SpeechSynthesisController.this, builder.build());
                    break;
                }
                default:
                    break;
            }
        }
    };

    private static void addSegment(SpeechSynthesisController controller, AudioSegment audioSegment) {
        String taskId = audioSegment.taskId;

        // Segments of a task missing from taskHistory, such as one removed by clearData, are
        // dropped without waking the worker.
        if (!controller.hasTask(taskId)) {
            TtsLogger.debug("SpeechSynthesisController", "addSegment Task " + taskId + " has been clear, no need add audio");
            return;
        }

        // The queue is concurrent, so engine callbacks can add to it while the worker polls it
        // under lock.
        boolean isSuccess = controller.audioSegmentQueue.offer(audioSegment);
        int queueOfAudioSegment = controller.audioSegmentQueue.size();
        TtsLogger.debug("SpeechSynthesisController", "queueOfAudioSegment size: " + queueOfAudioSegment + ", isSuccess = " + isSuccess);

        // Waking the worker lets it process the new segment once busy clears.
        controller.wakeWorker();
    }

    public PlayerCallback playerListener = new PlayerCallback() {
        // Tasks whose start has been dispatched. Start is reported once per task, and pause,
        // resume and stop are reported only for tasks listed here.
        Set<String> activeTasks = new HashSet<String>();
        // The drained state saved on pause and restored on resume.
        boolean wasAudioDrained;

        @Override
        public final void onStart(String taskId) {
            TtsLogger.debug("SpeechSynthesisController", "AudioPlay onStart " + taskId);
            SpeechSynthesisController.this.audioDrained = false;
            if (!activeTasks.contains(taskId)) {
                SpeechSynthesisController.this.listener.onDispatchStart(taskId);
                activeTasks.add(taskId);
            }
        }

        @Override
        public final void onPause(String taskId) {
            if (this.activeTasks.contains(taskId)) {
                // audioDrained is forced false while paused, so the worker does not start the next
                // event during a pause.
                this.wasAudioDrained = SpeechSynthesisController.this.audioDrained;
                SpeechSynthesisController.this.audioDrained = false;
                SpeechSynthesisController.this.listener.onDispatchPause(taskId);
            }
        }

        @Override
        public final void onResume(String taskId) {
            if (this.activeTasks.contains(taskId)) {
                // Restores the state from before the pause. For example, a pause taken after
                // playback had drained gives true back.
                SpeechSynthesisController.this.audioDrained = this.wasAudioDrained;
                SpeechSynthesisController.this.listener.onDispatchResume(taskId);
            }
        }

        @Override
        public final void onStop(String taskId, boolean isInterrupted) {
            TtsLogger.debug("SpeechSynthesisController", "AudioPlay onStop " + taskId);
            // A stopped player counts as drained even for unknown tasks, and the wakeup lets the
            // next event start.
            SpeechSynthesisController.this.audioDrained = true;
            if (this.activeTasks.contains(taskId)) {
                SpeechSynthesisController.this.listener.onDispatchStop(taskId, isInterrupted);
                activeTasks.remove(taskId);
            }
            SpeechSynthesisController.this.wakeWorker();
        }

        @Override
        public final void onError(String taskId, int errorCode, String errorMsg) {
            TtsLogger.debug("SpeechSynthesisController", "Receive player error taskId[" + taskId + "] errorCode[" + errorCode + "] errorMsg[" + errorMsg + "]");
            // A code missing from playerErrorCodes is reported as ERR_UNKNOWN with the message
            // Unknown Error, not the player's own message.
            int mlTtsError = MLTtsError.ERR_UNKNOWN;
            if (SpeechSynthesisController.this.playerErrorCodes.containsKey(errorCode)) {
                mlTtsError = SpeechSynthesisController.this.playerErrorCodes.get(errorCode);
            }
            String uErrorMsg;
            if (SpeechSynthesisController.this.playerErrorCodes.containsKey(errorCode)) {
                uErrorMsg = errorMsg;
            } else {
                uErrorMsg = "Unknown Error";
            }
            MLTtsError error = new MLTtsError.Builder()
                    .setErrorId(mlTtsError)
                    .setErrorMsg(uErrorMsg).build();
            SpeechSynthesisController.this.listener.onDispatchError(taskId, error);
        }

        @Override
        public final void onCleared() {
            // A cleared player also counts as drained, so synthesis of the next event can proceed.
            SpeechSynthesisController.this.audioDrained = true;
            SpeechSynthesisController.this.wakeWorker();
        }

        @Override
        public final void onRangeStart(String taskId, int start, int end) {
            TtsLogger.debug("SpeechSynthesisController", "onRangeStart taskId[" + taskId + "] start[" + start + ", " + end + "]");
            SpeechSynthesisController.this.listener.onDispatchRangeStart(taskId, start, end);
        }
    };

    /**
     * Every outward report goes through this interface, and the controller never returns values
     * through it.
     */
    public interface SynthesisListener {
        void onDispatchError(String taskId, MLTtsError error);

        void onDispatchStart(String taskId);

        void onDispatchStop(String taskId, boolean isInterrupted);

        void onDispatchPause(String taskId);

        void onDispatchResume(String taskId);

        void onDispatchRangeStart(String taskId, int start, int end);

        void onDispatchWarn(String taskId, MLTtsWarn ttsWarn);

        void onDispatchSynthesisStart(String taskId);

        void onDispatchSynthesisEnd(String taskId);

        void onDispatchSynthesisComplete(String taskId, boolean isInterrupted);

        void onDispatchAudioAvailable(String taskId, MLTtsAudioFragment audioFragment, int offset, Pair<Integer, Integer> range, Bundle bundle);
    }

    /**
     * Runs on the worker under lock. Each call takes one segment and routes it by kind: a valid
     * segment, a start marker, a range marker, audio data for a live task, or a segment whose task
     * was cancelled.
     */
    private void processSegment() {
        if (!hasReadySegment()) {
            return;
        }
        TtsLogger.debug("SpeechSynthesisController", "isAudioDrain=" + audioDrained + "; isEngineFree=" + engineFree);
        // The null check still guards the poll, although hasReadySegment saw the queue non-empty.
        AudioSegment pollAudioSegment = this.audioSegmentQueue.poll();
        if (pollAudioSegment == null) {
            return;
        }
        String taskId = pollAudioSegment.taskId;
        // For a valid segment, the player gets PLAYBACK_END and the segment, unless playback is
        // external. The task is then reported complete and removed.
        if (pollAudioSegment.isValid()) {
            if (!pollAudioSegment.externalPlayback) {
                player.onSegmentEvent(AudioSegment.PLAYBACK_END, taskId, null);
                player.write(pollAudioSegment);
            }

            if (hasTask(taskId)) {
                TtsLogger.info("SpeechSynthesisController", "TaskId:" + taskId + "is Exist");
                // This is the same monitor clearData holds while it iterates taskHistory, so this
                // removal cannot interleave with that loop.
                synchronized (this.taskHistory) {
                    listener.onDispatchSynthesisComplete(taskId, pollAudioSegment.isFailed());
                    TtsLogger.info("SpeechSynthesisController", "processSegment one audioSegment.isEndInterrupted(): " + pollAudioSegment.isFailed());
                    // After removal, addSegment drops any later segments for this task.
                    this.taskHistory.remove(taskId);
                }
            }
        } else if (pollAudioSegment.startMarker) {
            // Decoded fragment offsets for the new task count again from that task's own sequence
            // numbers.
            this.currentIndex = 0;
            if (!pollAudioSegment.externalPlayback) {
                player.onSegmentEvent(AudioSegment.PLAYBACK_START, taskId, null);
            }
        } else if (pollAudioSegment.rangeMarker) {
            // The range offsets travel to the player in a bundle as rangeStart and rangeEnd.
            Bundle bundle = new Bundle();
            bundle.putInt("rangeStart", pollAudioSegment.startOffset);
            bundle.putInt("rangeEnd", pollAudioSegment.endOffset);
            if (!pollAudioSegment.externalPlayback) {
                player.onSegmentEvent(AudioSegment.RANGE_START, taskId, bundle);
            }
        } else if (hasTask(taskId) && running) {
            // busy is set before writing or decoding, so the worker takes no further segment until
            // this one is done.
            busy = true;
            // Stream type 2 data is already PCM. It skips decoding, so busy clears at once.
            if (pollAudioSegment.streamType == 2) {
                // Stream type 2 data is handed on as it is: the listener gets the segment's own
                // sequence number and offsets, then busy clears and the worker is woken.
                if (pollAudioSegment.printStream) {
                    MLTtsAudioFragment fragment = new MLTtsAudioFragment.Builder()
                            .setAudioData(pollAudioSegment.getData())
                            .setSampleRateInHz(MLTtsAudioFragment.SAMPLE_RATE_16K)
                            .setChannelInfo(AudioFormat.CHANNEL_OUT_MONO)
                            .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT).build();
                    listener.onDispatchAudioAvailable(taskId, fragment,
                            pollAudioSegment.sequenceNumber, new Pair<Integer, Integer>(pollAudioSegment.startOffset, pollAudioSegment.endOffset), null);
                }
                if (!pollAudioSegment.externalPlayback) {
                    player.write(pollAudioSegment);
                }
                busy = false;
                wakeWorker();
            } else {
                // Other segments have to be decoded before playback
                final long currentTimeMillis = System.currentTimeMillis();
                // A new decoder is made for each segment and kept in decoder, so clearData can
                // cancel the one in progress.
                decoder = new AudioDecoder();
                decoder.write(pollAudioSegment);
                decoder.setListener(new AudioSink.Listener() {
                    // Counts the decoder's outputs for this segment, starting at -1 so the first
                    // output adds 0.
                    int decodedIndex = -1;

                    @Override
                    public final void onSegment(AudioSegment audioSegment) {
                        if (audioSegment.printStream) {
                            MLTtsAudioFragment fragment = new MLTtsAudioFragment.Builder()
                                    .setAudioData(audioSegment.getData())
                                    .setSampleRateInHz(MLTtsAudioFragment.SAMPLE_RATE_16K)
                                    .setChannelInfo(AudioFormat.CHANNEL_OUT_MONO)
                                    .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT).build();
                            // Offset is sequenceNumber plus this output's index plus currentIndex.
                            // With sequence number 3, currentIndex 0 and three outputs, the
                            // offsets are 3, 4 and 5.
                            listener.onDispatchAudioAvailable(audioSegment.taskId, fragment, audioSegment.sequenceNumber + (++decodedIndex + currentIndex),
                                    new Pair<Integer, Integer>(audioSegment.startOffset, audioSegment.endOffset), null);
                        }
                        if (!audioSegment.externalPlayback) {
                            player.write(audioSegment);
                        }
                    }

                    @Override
                    public final void onFinished() {
                        busy = false;
                        // Adds the last output index, not the output count. In the example above,
                        // decodedIndex ends at 2, so currentIndex becomes 2.
                        currentIndex += decodedIndex;
                        TtsLogger.debug("SpeechSynthesisController", "Decoder completed; currentIndex[" + currentIndex + "]time=[" + (System.currentTimeMillis() - currentTimeMillis) + "]");
                        wakeWorker();
                    }

                    @Override
                    public final void onError(String taskId, String errorMsg) {
                        TtsLogger.error("SpeechSynthesisController", "Receive player error taskId[" + taskId + "] errorCode[" + 203 + "] errorMsg[" + errorMsg + "]");
                        // Decoder errors are reported as audio player failures with extension
                        // 0203.
                        MLTtsError error = new MLTtsError.Builder()
                                .setErrorId(MLTtsError.ERR_AUDIO_PLAYER_FAILED)
                                .setErrorMsg(errorMsg).setExtension("0" + 203).build();
                        listener.onDispatchError(taskId, error);
                    }
                });
                // Decoding starts only once the segment and the listener are both in place.
                decoder.decode();
            }

        } else {
            // Reached when the task is no longer in taskHistory or running is false. The task is
            // reported complete with the segment's failed state.
            TtsLogger.info("SpeechSynthesisController", "The Task " + taskId + " to be processed has been canceled!");
            TtsLogger.debug("SpeechSynthesisController", "processSegment two audioSegment.isEndInterrupted(): " + pollAudioSegment.isFailed());
            listener.onDispatchSynthesisComplete(taskId, pollAudioSegment.isFailed());
        }
    }

    final boolean hasTask(String taskId) {
        return this.taskHistory.containsKey(taskId);
    }

    /**
     * Stops the worker loop and drops all pending work. Every task still in taskHistory is
     * reported complete with the interrupted flag true.
     */
    public final void clearData() {
        // running is cleared first, so the worker leaves its loop at its next check.
        this.running = false;
        int size = this.eventManager.events.size();
        this.eventManager.events.clear();
        TtsLogger.info("SpeechSynthesisController", "Data clear eventManager[" + size + "] taskHistory[" + this.taskHistory.size() + "]");

        // Queued segments are discarded. Any that arrive later for cleared tasks are dropped by
        // addSegment, because taskHistory is empty.
        this.audioSegmentQueue.clear();
        synchronized (this.taskHistory) {
            for (String taskId : this.taskHistory.keySet()) {
                TtsLogger.info("SpeechSynthesisController", "clearData():");
                this.listener.onDispatchSynthesisComplete(taskId, true);
            }
            this.taskHistory.clear();
        }

        // Only the most recent decoder is cancelled.
        if (this.decoder != null) {
            this.decoder.cancel();
        }
    }

    /**
     * Returns true until shutdown. After that it reports a synthesis-failed error for the given
     * task and returns false.
     */
    public final boolean isReady(String taskId) {
        if (!this.shutdown) {
            return true;
        }
        MLTtsError error = new MLTtsError.Builder()
                .setErrorId(MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED)
                .setErrorMsg("The engine has been shutdown.").build();
        this.listener.onDispatchError(taskId, error);
        return false;
    }

    /**
     * Null or empty text returns false.
     */
    public static boolean isValidUtf8(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean isUtf;
        try {
            isUtf = text.equals(new String(text.getBytes("UTF-8"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            isUtf = false;
            TtsLogger.warn("SpeechSynthesisController", "Text not UTF-8");
        }
        if (!isUtf) {
            TtsLogger.warn("SpeechSynthesisController", "Text not UTF-8");
        }
        return isUtf;
    }
}
