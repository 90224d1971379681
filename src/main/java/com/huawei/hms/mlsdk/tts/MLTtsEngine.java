/*
 * Public entry point for text-to-speech: the constructor builds a SpeechSynthesisController around
 * the given config, and startup() then wires and starts its engine, player, worker and controller
 * thread. speak() checks each request, creates a task ID and posts a TtsEvent to the controller,
 * while pause, resume, stop and shutdown act only when the controller reports itself ready.
 * Progress flows back through the inner SynthesisListener, which forwards each event to the app's
 * MLTtsCallback and records it in TtsStats. Analytics state lives in the instance returned by
 * TtsStats.Holder.getInstance(), so the started flag and the sessions that shutdown clears are the
 * ones every engine reading that instance sees.
 */
package com.huawei.hms.mlsdk.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.tts.controller.EventHandler;
import com.huawei.hms.mlsdk.tts.controller.SpeechSynthesisController;
import com.huawei.hms.mlsdk.tts.controller.TtsEvent;
import com.huawei.hms.mlsdk.tts.plugin.voice.SpeakerProvider;
import com.huawei.hms.mlsdk.tts.plugin.voice.VoiceParams;
import com.huawei.hms.mlsdk.tts.stats.TtsStats;
import com.huawei.hms.mlsdk.tts.util.DeviceUtils;
import com.huawei.hms.mlsdk.tts.util.HmsServiceUtils;
import com.huawei.hms.mlsdk.tts.util.TaskExecutor;
import com.huawei.hms.mlsdk.tts.util.TtsLogger;
import com.huawei.hms.mlsdk.tts.util.TtsUtils;

/**
 * MLKit Text to speech (TTS) engine class
 */
public class MLTtsEngine {
    private static final String TAG = "MLTtsEngine";

    /**
     * Stream mode: Queue append.
     */
    public static final int QUEUE_APPEND = 0;
    /**
     * Stream mode: Queue flush.
     */
    public static final int QUEUE_FLUSH = 1;

    /**
     * Whether to use an external player.
     */
    public static final int EXTERNAL_PLAYBACK = 2;
    /**
     * Whether to create an audio stream (MLTtsAudioFragment)
     */
    public static final int OPEN_STREAM = 4;

    /**
     * Holds the threads, lock, engine, player, config and error-code maps that the public methods
     * reach into directly; it is created once in the constructor and, being final, is never
     * replaced.
     */
    private final SpeechSynthesisController synthesisController;

    /**
     * The app's callback, which stays null until setTtsCallback is called; while it is null, every
     * listener method below drops its event and records no stats.
     */
    private MLTtsCallback mOnProgressListener;

    /**
     * The controller calls back into this adapter. Each method forwards only when a callback is
     * set and the task ID is non-null, and maps its dispatch to an onEvent code: start 1, resume
     * 2, pause 3, stop 4, synthesis start 5, synthesis end 6, synthesis complete 7.
     */
    private SpeechSynthesisController.SynthesisListener callback = new SpeechSynthesisController.SynthesisListener() {

        @Override
        public void onDispatchStart(String taskId) {
            if (mOnProgressListener != null && taskId != null) {
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchStart;");
                mOnProgressListener.onEvent(taskId, 1, null);
                Bundle bundle = new Bundle();
                // The stats codes differ from the onEvent codes: start records 3, synthesis start
                // 1, synthesis end 2, synthesis complete 5 and error 6.
                TtsStats.Holder.getInstance().record(taskId, 3, bundle);
            }
        }

        @Override
        public void onDispatchPause(String taskId) {
            if (mOnProgressListener != null && taskId != null) {
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchPause;");
                mOnProgressListener.onEvent(taskId, 3, null);
            }
        }

        @Override
        public void onDispatchResume(String taskId) {
            if (mOnProgressListener != null && taskId != null) {
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchResume;");
                mOnProgressListener.onEvent(taskId, 2, null);
            }
        }

        @Override
        public void onDispatchStop(String taskId, boolean interrupted) {
            if (mOnProgressListener != null && taskId != null) {
                Bundle bundle = new Bundle();
                // The interrupted flag travels in the bundle under the key "interrupted", so the
                // app can read whether this stop was an interruption.
                bundle.putBoolean("interrupted", interrupted);
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchStop; interrupted[" + interrupted + "]");
                mOnProgressListener.onEvent(taskId, 4, bundle);
            }
        }

        @Override
        public void onDispatchSynthesisStart(String taskId) {
            if (mOnProgressListener != null && taskId != null) {
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchSynthesisStart");
                mOnProgressListener.onEvent(taskId, 5, null);
                Bundle bundle = new Bundle();
                TtsStats.Holder.getInstance().record(taskId, 1, bundle);
            }
        }

        @Override
        public void onDispatchSynthesisComplete(String taskId, boolean interrupted) {
            if (mOnProgressListener != null && taskId != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("interrupted", interrupted);
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchSynthesisComplete; interrupted[" + interrupted + "]");
                mOnProgressListener.onEvent(taskId, 7, bundle);
                Bundle resultBundle = new Bundle();
                // Stats store the opposite flag, so a completion that was not interrupted records
                // result true.
                resultBundle.putBoolean("result", !interrupted);
                TtsStats.Holder.getInstance().record(taskId, 5, resultBundle);
                // Post the collected analytics event of this task
                TtsStats stats = TtsStats.Holder.getInstance();
                // Posts only while analytics is started and a session exists for this task, so
                // tasks that were never tracked are skipped, as are tasks whose sessions shutdown
                // has already cleared.
                if (TextUtils.isEmpty(taskId) || !stats.started || !stats.sessions.containsKey(taskId)) {
                    return;
                }
                TtsLogger.info("HaAdapter", "Post Event [" + taskId + "]");
                HianalyticsLogProvider.getInstance()
                        .postEvent(MLApplication.getInstance().getAppContext(), 1, stats.sessions.get(taskId));
            }
        }

        @Override
        public void onDispatchSynthesisEnd(String taskId) {
            if (mOnProgressListener != null && taskId != null) {
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchSynthesisEnd");
                mOnProgressListener.onEvent(taskId, 6, null);
                Bundle bundle = new Bundle();
                TtsStats.Holder.getInstance().record(taskId, 2, bundle);
            }
        }

        @Override
        public void onDispatchWarn(String taskId, MLTtsWarn warn) {
            if (mOnProgressListener != null && taskId != null) {
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchWarn[" + warn + "];");
                mOnProgressListener.onWarn(taskId, warn);
            }
        }

        @Override
        public void onDispatchError(String taskId, MLTtsError error) {
            if (mOnProgressListener != null && taskId != null) {
                // error must be non-null here, because its ID is read for the log line before the
                // error is forwarded.
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchError[" + error.getErrorId() + "] ;");
                mOnProgressListener.onError(taskId, error);
                Bundle bundle = new Bundle();
                bundle.putString("errMsg", error.toString());
                TtsStats.Holder.getInstance().record(taskId, 6, bundle);
            }
        }

        @Override
        public void onDispatchAudioAvailable(String taskId, MLTtsAudioFragment audioFragment, int offset, Pair<Integer, Integer> range, Bundle bundle) {
            if (mOnProgressListener != null && taskId != null) {
                // range and audioFragment must be non-null here; getAudioData returns a copy, so
                // this log line copies the whole fragment on each callback.
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onAudioAvailable, data[" + audioFragment.getAudioData().length
                        + "], offset[" + offset + "], textStart[" + range.first + "], textEnd[" + range.second + "]");
                mOnProgressListener.onAudioAvailable(taskId, audioFragment, offset, range, bundle);
            }
        }

        @Override
        public void onDispatchRangeStart(String taskId, int start, int end) {
            if (mOnProgressListener != null && taskId != null) {
                TtsLogger.info(TAG, "CALLBACK:[" + taskId + "] onDispatchRangestart[" + start + "," + end + "];");
                mOnProgressListener.onRangeStart(taskId, start, end);
            }
        }
    };

    /**
     * configs goes straight to the controller, and startup() then reads the initial voice, speed
     * and volume from it.
     */
    public MLTtsEngine(MLTtsConfig configs) {
        TtsLogger.info(TAG, "API:create instance [" + this + "] Version:[" + BuildConfig.VERSION_NAME + "]");
        synthesisController = new SpeechSynthesisController(callback, configs);
        // 开启 ControllerThread 线程，并开启 workerThread 线程
        startup();
    }

    /**
     * set Tts Callback
     *
     * @param callback TTS listener
     */
    public void setTtsCallback(MLTtsCallback callback) {
        // May be called at any time to set, replace or clear the callback; the listener reads this
        // field at dispatch time, so each event reaches whichever callback is set at that moment.
        this.mOnProgressListener = callback;
    }

    /**
     * 更新合成配置
     *
     * @param configs 合成配置
     *                {@link MLTtsConfig}
     */
    public void updateConfig(MLTtsConfig configs) {
        TtsLogger.info(TAG, "[" + this + "] API:updateConfig " + configs);
        // A null configs is ignored; otherwise its set values merge into the controller's config,
        // and unset fields keep their earlier values.
        if (configs != null) {
            synthesisController.config.attach(configs);
            // Params are rebuilt from the merged config rather than from the argument, so the
            // engine receives the full current speed, volume and voice, with the voice passed
            // through TtsUtils.getVoiceName. Language isn't applied here: speak() reads it from
            // the config on each call, so a new language affects only later speak calls.
            VoiceParams params = new VoiceParams().useDefaults();
            params.mode = 1;
            params = params.setSpeed(synthesisController.config.getSpeed())
                    .setVolume(synthesisController.config.getVolume())
                    .setVoice(synthesisController.config.getPerson());
            params.voice = TtsUtils.getVoiceName(params.voice);
            synthesisController.engine.applyParams(params);
        }
    }

    /**
     * 合成，异步方法
     *
     * @param text Text to be synthesized.
     * @param mode Added request mode.
     * @return taskID
     * see {@link #QUEUE_APPEND} | {@link #EXTERNAL_PLAYBACK}
     */
    public String speak(String text, int mode) {
        TtsLogger.info(TAG, "[" + this + "] API:speak text[" + text.length() + "] | Mode[" + mode + "]");
        // The task ID is the current time in milliseconds followed by the random digits, joined as
        // text; for example, a time of 1000 and digits 42 give "100042".
        String taskId = String.valueOf(System.currentTimeMillis()) + HmsServiceUtils.generateRandomDigits();
        // When the controller is shut down, nothing is queued and error 11304 is sent; the caller
        // still gets an ID.
        if (synthesisController.isReady(taskId)) {
            // The checks run in order: device, then UTF-8 validity, then mode. The first failure
            // is sent through sendError with this task ID and nothing is queued, but the ID is
            // still returned.
            if (!DeviceUtils.isHuaweiDevice() && !DeviceUtils.isHuaweiBrand()) {
                Bundle bundle = new Bundle();
                bundle.putString("taskId", taskId);
                bundle.putInt("errId", MLTtsError.ERR_AUTHORIZE_FAILED);
                bundle.putString("errMsg", "Not supported on non-Huawei phones.");
                synthesisController.sendError(8, "0106", bundle);
            } else if (!SpeechSynthesisController.isValidUtf8(text)) {
                Bundle bundle = new Bundle();
                bundle.putString("taskId", taskId);
                bundle.putInt("errId", MLTtsError.ERR_ILLEGAL_PARAMETER);
                bundle.putString("errMsg", "Input text error.");
                synthesisController.sendError(8, "", bundle);
            } else {
                // A flush sends message 7, the same message stop() sends, and it does so before
                // the mode is checked. So mode 3 (flush plus external playback without a stream)
                // stops the current work and then reports the mode error.
                if ((mode & QUEUE_FLUSH) == QUEUE_FLUSH) {
                    synthesisController.sendMessage(7);
                }
                boolean externalPlayback = (mode & EXTERNAL_PLAYBACK) == EXTERNAL_PLAYBACK;
                boolean openStream = (mode & OPEN_STREAM) == OPEN_STREAM;
                // External playback also needs OPEN_STREAM: mode 6 (2|4) is queued, while mode 2
                // alone is rejected. OPEN_STREAM without external playback is queued as well.
                if (externalPlayback && !openStream) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", taskId);
                    bundle.putInt("errId", MLTtsError.ERR_ILLEGAL_PARAMETER);
                    bundle.putString("errMsg", "Incorrect input mode.");
                    synthesisController.sendError(8, "0106", bundle);
                } else {
                    // The builder only gathers the fields, which are then passed one by one to the
                    // TtsEvent constructor. The locale is read from the config at this moment, and
                    // message 4 carries the event to the controller.
                    TtsEvent.Builder builder = new TtsEvent.Builder();
                    builder.taskId = taskId;
                    builder.text = text;
                    builder.locale = synthesisController.config.getLanguage();
                    builder.externalPlayback = externalPlayback;
                    builder.printStream = openStream;
                    synthesisController.postMessageWithObject(4, new TtsEvent(builder.text, builder.locale, builder.taskId,
                            builder.externalPlayback, builder.printStream));
                }
            }
        }
        TtsLogger.info(TAG, "[" + this + "] API:speak return ID [" + taskId + "]");
        return taskId;
    }


    /**
     * Pause broadcast
     */
    public void pause() {
        TtsLogger.info(TAG, "[" + this + "] API:pause");
        // Pause, resume and stop act only when isReady accepts the placeholder ID, and each sends
        // a single message to the controller: 5, 6 and 7 in that order.
        if (synthesisController.isReady("null")) {
            synthesisController.sendMessage(5);
        }
    }

    /**
     * Resume broadcast
     */
    public void resume() {
        TtsLogger.info(TAG, "[" + this + "] API:resume");
        if (synthesisController.isReady("null")) {
            synthesisController.sendMessage(6);
        }
    }

    /**
     * Stop broadcast
     */
    public void stop() {
        TtsLogger.info(TAG, "[" + this + "] API:stop");
        if (synthesisController.isReady("null")) {
            synthesisController.sendMessage(7);
        }
    }

    /**
     * Release engine
     */
    public void shutdown() {
        TtsLogger.info(TAG, "[" + this + "] API:shutdown");
        if (synthesisController.isReady("null")) {
            // Marks the controller shut down before any resource is released.
            synthesisController.shutdown = true;
            TtsStats stats = TtsStats.Holder.getInstance();
            // Analytics is stopped only if it was started, and started is cleared so that a later
            // engine's startup() can start it again.
            if (stats.started) {
                TtsLogger.info("HaAdapter", "Stop ha moudle");
                HianalyticsLogProvider.getInstance().reportAndCancelTimer("MLKitTts");
                stats.sessions.clear();
                stats.started = false;
            }
            synthesisController.running = false;
            // Wake up the waiting worker so that it can exit
            synthesisController.lock.lock();
            // The condition must be signalled while holding the lock. The finally block makes
            // sure the lock is released.
            try {
                synthesisController.condition.signal();
            } finally {
                synthesisController.lock.unlock();
            }
            // The teardown order is: wake the worker and drop the thread reference, then stop the
            // engine, call clearData, destroy the player and quit the controller's looper thread.
            synthesisController.thread = null;
            synthesisController.engine.stop();
            synthesisController.clearData();
            synthesisController.player.destroy();
            synthesisController.controllerThread.quit();
            // This is the process-wide executor instance, shared through its Holder, so the tasks
            // still running on it, other engines' workers among them, are left to finish.
            TaskExecutor.InstanceHolder.instance.executor.shutdown();
        }
    }

    /**
     * Create a speech synthesis engine instance
     */
    private void startup() {
        MLApplication.getInstance().getApiKey();
        TtsStats stats = TtsStats.Holder.getInstance();
        Context appContext = MLApplication.getInstance().getAppContext();
        // Analytics starts only once: only when no earlier engine has started it and the analytics
        // provider does not report logging as forbidden for this app context.
        if (!stats.started && !HianalyticsLogProvider.getInstance().sdkForbiddenHiLog(appContext.getApplicationContext())) {
            TtsLogger.info("HaAdapter", "Start ha moudle");
            HianalyticsLogProvider.getInstance().initTimer("MLKitTts");
            stats.started = true;
        }
        // Accessing the holder makes sure the singleton is created
        SpeakerProvider speakerProvider = SpeakerProvider.SingletonHolder.instance;
        synthesisController.engine.setEventListener(synthesisController.engineListener);
        TtsLogger.debug("SpeechSynthesisController", "mlConfigs.getPerson: " + synthesisController.config.getPerson());
        // The initial params come from the constructor's config; mode is set to 1 and the voice
        // name is mapped through TtsUtils.getVoiceName, as updateConfig does.
        VoiceParams params = new VoiceParams().setVoice(synthesisController.config.getPerson()).useDefaults();
        params.mode = 1;
        params = params.setSpeed(synthesisController.config.getSpeed())
                .setVolume(synthesisController.config.getVolume());
        params.voice = TtsUtils.getVoiceName(params.voice);
        synthesisController.engine.applyParams(params);
        // Map synthesizer error codes to MLTtsError codes
        synthesisController.synthesizerErrorCodes.put(7001, MLTtsError.ERR_AUTHORIZE_FAILED);
        // Several synthesizer codes share one MLTtsError code: 7001, 7010 and 7011 all become
        // ERR_AUTHORIZE_FAILED (11306), while 100 to 102 together with 7003, 7006, 7008 and 7009
        // become ERR_SPEECH_SYNTHESIS_FAILED (11304).
        synthesisController.synthesizerErrorCodes.put(7010, MLTtsError.ERR_AUTHORIZE_FAILED);
        synthesisController.synthesizerErrorCodes.put(7002, MLTtsError.ERR_ILLEGAL_PARAMETER);
        synthesisController.synthesizerErrorCodes.put(7003, MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED);
        synthesisController.synthesizerErrorCodes.put(7008, MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED);
        synthesisController.synthesizerErrorCodes.put(7009, MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED);
        synthesisController.synthesizerErrorCodes.put(7006, MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED);
        synthesisController.synthesizerErrorCodes.put(7011, MLTtsError.ERR_AUTHORIZE_FAILED);
        synthesisController.synthesizerErrorCodes.put(7005, MLTtsError.ERR_INSUFFICIENT_BALANCE);
        synthesisController.synthesizerErrorCodes.put(100, MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED);
        synthesisController.synthesizerErrorCodes.put(101, MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED);
        synthesisController.synthesizerErrorCodes.put(102, MLTtsError.ERR_SPEECH_SYNTHESIS_FAILED);
        synthesisController.synthesizerErrorCodes.put(103, MLTtsError.ERR_INTERNAL);
        synthesisController.synthesizerErrorCodes.put(104, MLTtsError.ERR_NET_CONNECT_FAILED);
        synthesisController.synthesizerErrorCodes.put(105, MLTtsError.ERR_NET_CONNECT_FAILED);
        synthesisController.synthesizerErrorCodes.put(198, MLTtsError.ERR_INTERNAL);
        synthesisController.synthesizerErrorCodes.put(199, MLTtsError.ERR_UNKNOWN);
        synthesisController.player.setCallback(synthesisController.playerListener);
        // start() runs after setCallback, which reports a failed AudioTrack init.
        synthesisController.player.start();
        // Map player error codes to MLTtsError codes
        synthesisController.playerErrorCodes.put(299, MLTtsError.ERR_UNKNOWN);
        // Player codes 200 to 202 all map to ERR_AUDIO_PLAYER_FAILED (11305), and 299 maps to
        // ERR_UNKNOWN.
        synthesisController.playerErrorCodes.put(202, MLTtsError.ERR_AUDIO_PLAYER_FAILED);
        synthesisController.playerErrorCodes.put(200, MLTtsError.ERR_AUDIO_PLAYER_FAILED);
        synthesisController.playerErrorCodes.put(201, MLTtsError.ERR_AUDIO_PLAYER_FAILED);
        // The ControllerThread runnable is submitted to the shared TaskExecutor, and wakeWorker is
        // called right after the submission.
        synthesisController.thread = synthesisController.new ControllerThread();
        TaskExecutor.InstanceHolder.instance.execute(synthesisController.thread);
        synthesisController.wakeWorker();
        // The HandlerThread must be started before getLooper() is called, since getLooper()
        // returns null for a thread that isn't alive; the EventHandler built on that looper is the
        // last thing startup() creates.
        synthesisController.controllerThread = new HandlerThread("ControllerThread");
        synthesisController.controllerThread.start();
        synthesisController.handler = new EventHandler(synthesisController, synthesisController.controllerThread.getLooper());
    }
}
