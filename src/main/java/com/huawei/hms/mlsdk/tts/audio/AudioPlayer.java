/*
 * Streams PCM audio segments into an Android AudioTrack and reports each task's playback progress
 * to a PlayerCallback. write() queues segments and signals a condition. A writer Runnable runs on
 * TaskExecutor with its own Looper; start() and resume() post WRITE_AUDIO to it, and its handler
 * then copies bufferSize chunks from the current segment into the track while holding lock,
 * waiting on the condition when there is no data or playback is paused. onSegmentEvent records
 * each task's sample count and RANGE_START positions. The track's marker and periodic callbacks
 * compare the playhead with those records, and a handler on a separate HandlerThread serializes
 * the task hand-offs that fire onStop and onStart. setCallback should come before start, pause,
 * resume and stop, because they call callback without a null check.
 */
package com.huawei.hms.mlsdk.tts.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.huawei.hms.mlsdk.tts.util.TtsLogger;
import com.huawei.hms.mlsdk.tts.util.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class AudioPlayer implements PlayerControl {
    /**
     * The track's internal buffer is twice the minimum size, while each write chunk is one minimum
     * size. For example, a minimum of 3528 bytes gives a 7056-byte track buffer.
     */
    private static final int BUFFER_MULTIPLIER = 2;

    private static final String TAG = "AudioPlayer";

    /**
     * Milliseconds per second. onPeriodicNotification uses it both to turn remaining samples into
     * milliseconds and as the 1000 ms threshold for onCleared.
     */
    private static final int TIME_RANGE = 1000;

    /**
     * The what code for the controller handler; the message's Bundle carries "position" and
     * "taskid".
     */
    private static final int MARKER_REACHED = 1;

    /**
     * Message that starts the write loop of the writer thread.
     */
    private static final int WRITE_AUDIO = 1;

    /**
     * Divisor that turns byte counts into sample counts for 16-bit PCM, for example 6400 bytes
     * into 3200 samples. The RANGE_START position divides by it whatever the audio format.
     */
    private static final int AUDIO_TRACK_CHANNEL_SIZE = 2;

    /**
     * Playhead offset applied for every resume.
     */
    private static final int RESUME_POSITION_OFFSET = 320;

    /**
     * Frames between periodic notifications; at a 16000 Hz rate this is one callback every 100 ms.
     */
    private static final int POSITION_NOTIFICATION_PERIOD = 1600;

    /**
     * Player event callback.
     */
    PlayerCallback callback;

    /**
     * Indicates that the play controller is terminated.
     */
    volatile boolean destroyed = false;

    /**
     * Player settings
     */
    PlayerSetting settings;

    /**
     * Minimum buffer size reported by getMinBufferSize. It is also the size of every chunk the
     * writer reads. A non-positive value leaves initFailed set.
     */
    int bufferSize;

    /**
     * Only created when bufferSize is positive; every public method returns early when initFailed
     * is true, so the track is never touched in that case.
     */
    AudioTrack audioTrack;

    /**
     * Store the currently played task id for handler
     */
    String taskId;

    /**
     * Bytes handed to write() since the last PLAYBACK_END or stop(). PLAYBACK_END turns it into
     * the task's sample count, and RANGE_START turns it into an offset.
     */
    private int pendingBytes = 0;

    /**
     * Sum of the sample counts of tasks already finished, advanced in onMarkerReached. It is the
     * playhead frame where the current task begins.
     */
    int basePosition = 0;

    /**
     * Sum of the sample counts of every task ended since stop(); range event positions are
     * measured from it.
     */
    private int totalFrames = 0;

    /**
     * This parameter is used to calculate the distance between
     * the playback position and the end of the track
     * so as to notify the upper layer of the Clear event.
     */
    int lastSampleCount = 0;

    /**
     * Store the currently processed taskId for the play callback
     * values is the total number of samples for the taskId
     */
    volatile Map<String, Integer> taskSamples = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * The RANGE_START event position
     */
    volatile Queue<RangeEvent> rangeEvents = new LinkedList<>();

    /**
     * Stream of the audio segment currently being written.
     */
    volatile DataInputStream inputStream;

    /**
     * The pending audio segments
     */
    volatile Queue<AudioSegment> segments = new LinkedBlockingQueue<>();

    /**
     * Condition of the writer's outer loop; only destroy() clears it.
     */
    boolean needPlaying = true;

    /**
     * Bytes written to the track since stop(); pause() passes it to mark().
     */
    int writtenBytes = 0;

    /**
     * The writer waits while this is true. stop() also sets it, so writing after stop() needs
     * start() or resume() to clear it again.
     */
    boolean paused = false;

    /**
     * Number of resumes since the last stop, used to offset the playhead position.
     */
    int loopCount = 0;

    /**
     * Guards the write loop of the writer thread.
     */
    Lock lock = new ReentrantLock();

    /**
     * Signalled by write(), resume() and destroy(); the writer awaits it inside lock.
     */
    Condition condition = lock.newCondition();

    /**
     * Is the initialization failed.
     */
    private boolean initFailed = true;

    /**
     * play thread
     */
    private LooperThread writerThread;

    /**
     * Runs `handler`, so marker hand-offs that change basePosition, taskSamples and taskId run one
     * at a time on a single thread.
     */
    private HandlerThread handlerThread = null;

    Handler handler = null;

    public AudioPlayer(PlayerSetting setting) {
        TtsLogger.info(TAG, "Player init " + setting);
        settings = setting;
        bufferSize = AudioTrack.getMinBufferSize(setting.sampleRateInHz, setting.channelConfig, setting.audioFormat);
        handlerThread = new HandlerThread("AudioControllerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MARKER_REACHED:
                        onMarkerReached((Bundle) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };

        // getMinBufferSize returns a negative error code for unsupported settings; only a positive
        // size creates the track and clears initFailed.
        if (bufferSize > 0) {
            audioTrack = new AudioTrack(setting.streamType, setting.sampleRateInHz, setting.channelConfig,
                    setting.audioFormat, bufferSize * BUFFER_MULTIPLIER, setting.playMode);
            initFailed = false;
        }
    }

    /**
     * Creates a new writer on each call. kickWriter blocks until that writer's looper has created
     * its handler, then posts WRITE_AUDIO. The marker callback defers its work to `handler`, while
     * the periodic callback raises clear and range events directly.
     */
    @Override
    public void start() {
        if (initFailed) {
            return;
        }
        needPlaying = true;
        paused = false;
        writerThread = new LooperThread();
        TaskExecutor.InstanceHolder.instance.execute(writerThread);
        kickWriter();
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack audioTrack) {
                if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    TtsLogger.warn(TAG, "onMarkerReached|STATE_UNINITIALIZED");
                    return;
                }
                // The bundle records the taskId that is current when the marker fires;
                // onMarkerReached finishes that task.
                int position = audioTrack.getPlaybackHeadPosition();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // Pass taskId via bundle
                bundle.putString("taskid", taskId);
                handler.sendMessage(Message.obtain(handler, MARKER_REACHED, bundle));
            }

            @Override
            public void onPeriodicNotification(AudioTrack audioTrack) {
                if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    TtsLogger.warn(TAG, "onPeriodicNotification|STATE_UNINITIALIZED");
                    return;
                }
                // Adds 320 frames per resume since stop(). For example, a playhead of 16000 after
                // two resumes gives 16640.
                int currentPosition = audioTrack.getPlaybackHeadPosition()
                        + loopCount * RESUME_POSITION_OFFSET;
                // Frames left until the end of the last ended task. With basePosition 0,
                // lastSampleCount 32000 and currentPosition 24000 at 16000 Hz, 8000 / 16000 * 1000
                // = 500 ms, which is at most 1000, so onCleared fires. It fires again on every
                // later notification in this window, including once the position has passed the
                // end.
                float distance2End = (lastSampleCount + basePosition - currentPosition);
                // Notify the clear event once at most one second of audio is left.
                boolean isAbleNotifyClear = lastSampleCount != 0
                        && distance2End / settings.sampleRateInHz * TIME_RANGE <= TIME_RANGE;
                if (isAbleNotifyClear && !paused) {
                    TtsLogger.info(TAG, "onPeriodicNotification|position=" + currentPosition);
                    callback.onCleared();
                }
                if (rangeEvents.isEmpty()) {
                    return;
                }
                // Extracts the range event that should start playing.
                TtsLogger.info(TAG,
                        "onPeriodicNotification|position=" + currentPosition + " eventQueue:"
                                + rangeEvents.peek().position);
                // Only the head of the queue is checked, so at most one range event fires per
                // notification. Events closer together than 1600 frames therefore arrive on later
                // notifications.
                if (currentPosition >= rangeEvents.peek().position) {
                    RangeEvent rangeEvent = rangeEvents.poll();
                    int start = rangeEvent.extras.getInt("rangeStart");
                    int end = rangeEvent.extras.getInt("rangeEnd");
                    callback.onRangeStart(rangeEvent.taskId, start, end);
                }
            }
        });
    }

    /**
     * Set the PlayerCallback object
     *
     * @param callback PlayerCallback object
     */
    @Override
    public void setCallback(PlayerCallback callback) {
        // An init failure is reported only here, with code 11399, as soon as a callback is set.
        this.callback = callback;
        if (initFailed) {
            callback.onError("", 11399, "System AudioTrack error!");
        }
    }

    /**
     * Input audio data for playback.
     *
     * @param audioSegment data segments
     */
    @Override
    public void write(AudioSegment audioSegment) {
        if (initFailed) {
            return;
        }
        TtsLogger.info(TAG, "Input audio data; current state:" + audioTrack.getPlayState() + " taskId = "
                + audioSegment.taskId + " len:" + audioSegment.getData().length);
        // The queue and pendingBytes are updated together under the segments monitor. The signal
        // under lock wakes a writer waiting for data. This method does not post WRITE_AUDIO, so a
        // writer handler must already be looping.
        needPlaying = true;
        boolean offer;
        synchronized (segments) {
            offer = segments.offer(audioSegment);
            pendingBytes += audioSegment.getData().length;
        }
        lock.lock();
        try {
            condition.signal();
        } finally {
            lock.unlock();
        }
        TtsLogger.debug(TAG, "current main cache size:" + segments.size() + ", result = " + offer);
    }

    /**
     * Pause the play
     */
    @Override
    public void pause() {
        if (initFailed) {
            return;
        }
        TtsLogger.info(TAG, "Pause play;  current state:" + audioTrack.getPlayState());
        if (paused) {
            return;
        }
        // ByteArrayInputStream.mark records the current read position; its read limit is ignored.
        if (inputStream != null) {
            inputStream.mark(writtenBytes);
        }
        // The writer checks paused both in its wait loop and before writing a chunk it has read.
        paused = true;
        needPlaying = true;
        audioTrack.pause();
        callback.onPause(taskId);
    }

    /**
     * Resume the play
     */
    @Override
    public void resume() {
        if (initFailed) {
            return;
        }
        TtsLogger.info(TAG, "Resume play;  current state:" + audioTrack.getPlayState());
        // Runs before the paused check, so resume() also restarts a writer loop that has returned,
        // even when playback was not paused.
        kickWriter();
        if (!paused) {
            return;
        }
        // The incremented loopCount shifts both the marker computed in updateMarker and the
        // position read in onPeriodicNotification by 320 frames. paused is cleared under lock,
        // together with the signal, so the writer wakes with the new value.
        loopCount++;
        updateMarker(taskId);
        callback.onResume(taskId);
        lock.lock();
        try {
            paused = false;
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * This method is executed when there is an segment event.
     *
     * @param event   PLAYBACK_START/PLAYBACK_END/RANGE_START
     * @param taskId  taskId
     * @param extras  other messages to be passed
     *                {@link AudioSegment#PLAYBACK_START}
     *                {@link AudioSegment#PLAYBACK_END}
     *                {@link AudioSegment#RANGE_START}
     */
    @Override
    public void onSegmentEvent(int event, String taskId, Bundle extras) {
        if (initFailed) {
            return;
        }
        switch (event) {
            case AudioSegment.PLAYBACK_START:
                TtsLogger.info(TAG, taskId + " " + "AudioSegment.START" + " taskSample=" + taskSamples);
                // A starting task becomes current and gets onStart only when nothing is tracked or
                // no frames have been counted yet. Otherwise it waits in taskSamples with 0, and
                // onMarkerReached promotes it later in insertion order.
                if (totalFrames == 0 || taskSamples.size() == 0) {
                    this.taskId = taskId;
                    TtsLogger.info(TAG, "Update playing taskId=" + this.taskId);
                    callback.onStart(this.taskId);
                }
                taskSamples.put(taskId, 0);
                break;
            case AudioSegment.PLAYBACK_END:
                if (taskSamples.containsKey(taskId)) {
                    // For 16-bit PCM, 64000 bytes become 32000 samples; other formats count one
                    // sample per byte.
                    lastSampleCount = pendingBytes / (settings.audioFormat == AudioFormat.ENCODING_PCM_16BIT
                            ? AUDIO_TRACK_CHANNEL_SIZE : 1);
                    taskSamples.put(taskId, lastSampleCount);
                    totalFrames += lastSampleCount;
                    // A task without audio data is reported as finished right away.
                    if (pendingBytes == 0 && taskSamples.containsKey(taskId)
                            && taskSamples.get(taskId) == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", audioTrack.getPlaybackHeadPosition());
                        bundle.putString("taskid", taskId);
                        handler.sendMessage(Message.obtain(handler, MARKER_REACHED, bundle));
                    }
                    TtsLogger.info(TAG, taskId + " " + "AudioSegment.END" + " taskSampleSize=" + taskSamples);
                    pendingBytes = 0;
                    TtsLogger.info(TAG, taskId + " has [" + lastSampleCount + "]" + " audio segment");
                }
                break;
            case AudioSegment.RANGE_START:
                RangeEvent rangeEvent = new RangeEvent();
                rangeEvent.taskId = taskId;
                // RANGE_START event type
                rangeEvent.type = 3;
                rangeEvent.extras = extras;
                // Frame offset of the range since stop(): the frames of ended tasks plus this
                // task's bytes so far. For example, totalFrames 32000 and pendingBytes 8000 give
                // 36000.
                rangeEvent.position = totalFrames + (pendingBytes / AUDIO_TRACK_CHANNEL_SIZE);

                boolean result = rangeEvents.offer(rangeEvent);
                TtsLogger.info(TAG, "Pushing the RANGE_START event to a queue, result: " + result);
                break;
            default:
                break;
        }
    }

    /**
     * audio stop command
     */
    @Override
    public void stop() {
        if (initFailed) {
            return;
        }
        TtsLogger.info(TAG, "Stop flush play; current state:" + audioTrack.getPlayState());
        TtsLogger.info(TAG, "Clears the playback data.");
        // Resets all position bookkeeping, so positions of the next task count from 0 again. The
        // track is stopped before setPlaybackHeadPosition(0), which AudioTrack accepts only on a
        // stopped or paused track. flush then drops audio that has not been played. paused stays
        // true, so the writer waits.
        segments.clear();
        try {
            if (inputStream != null) {
                inputStream.mark(0);
                inputStream.reset();
                inputStream.close();
                inputStream = null;
            }
        } catch (IOException e) {
            TtsLogger.error(TAG, "Trying to close inputStream failed" + e.getMessage());
        }
        loopCount = 0;
        writtenBytes = 0;
        pendingBytes = 0;
        basePosition = 0;
        totalFrames = 0;
        lastSampleCount = 0;
        taskSamples.clear();
        rangeEvents.clear();
        callback.onCleared();
        paused = true;
        audioTrack.stop();
        audioTrack.setPlaybackHeadPosition(0);
        audioTrack.flush();
        callback.onStop(taskId, true);
    }

    /**
     * Destroy the current player thread.
     */
    @Override
    public void destroy() {
        if (initFailed) {
            return;
        }
        TtsLogger.info(TAG, "Destroy play; current state:" + audioTrack.getPlayState());
        // destroyed is set before stop() and the signal, so the wait loop of every writer that
        // start() made exits and its looper quits.
        destroyed = true;
        stop();
        // Together with destroyed, this ends the writer's outer loop once signalAll wakes it.
        needPlaying = false;
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
        audioTrack.release();
        audioTrack.setPlaybackPositionUpdateListener(null);
        handlerThread.quit();
    }

    /**
     * Runs on an executor thread. It prepares a Looper, creates the handler on it and opens the
     * latch. getHandler blocks the caller until run() has created the handler, and returns null
     * once destroyed is set, so kickWriter then posts nothing.
     */
    final class LooperThread implements Runnable {
        private AudioWriteHandler handler;

        private final CountDownLatch ready = new CountDownLatch(1);

        @Override
        public void run() {
            Looper.prepare();
            handler = new AudioWriteHandler();
            ready.countDown();
            Looper.loop();
        }

        public AudioWriteHandler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                TtsLogger.info(TAG, "Exception: " + e.getMessage());
            }
            if (destroyed) {
                handler = null;
            }
            return handler;
        }
    }

    /**
     * Created inside run() after Looper.prepare, so its messages run on the writer thread. One
     * WRITE_AUDIO runs a loop that writes one chunk per iteration while holding lock.
     */
    final class AudioWriteHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WRITE_AUDIO:
                    TtsLogger.info(TAG, "isNeedPlaying: " + needPlaying);
                    while (needPlaying && !destroyed) {
                        lock.lock();
                        try {
                            // Waits while there is neither a queued segment nor data left in the
                            // current stream, or while paused. Only destroyed ends the wait
                            // without data.
                            while (((segments.isEmpty() && !hasStreamData()) || paused) && !destroyed) {
                                try {
                                    condition.await();
                                } catch (InterruptedException e) {
                                    TtsLogger.error(TAG, "Thread await failed: " + e.getMessage());
                                }
                            }
                            if (!needPlaying) {
                                break;
                            }
                            boolean needNextSegment;
                            try {
                                // The current stream is used up. The next segment becomes the
                                // stream, and updateMarker is called for its task as its audio
                                // starts flowing. continue then checks the loop conditions again.
                                needNextSegment = inputStream == null || inputStream.available() == 0;
                            } catch (IOException e) {
                                TtsLogger.error(TAG, "Check available failed: " + e.getMessage());
                                continue;
                            }
                            if (needNextSegment) {
                                if (!segments.isEmpty()) {
                                    // Get the next audio segment from the queue
                                    AudioSegment nextFrame = segments.poll();
                                    String nextTaskId = "";
                                    if (nextFrame != null) {
                                        ByteArrayInputStream audioStream = new ByteArrayInputStream(nextFrame.getData());
                                        inputStream = new DataInputStream(audioStream);

                                        nextTaskId = nextFrame.taskId;
                                        updateMarker(nextTaskId);
                                    }
                                    TtsLogger.debug(TAG, "Before play, retry nextFrame " + nextTaskId);
                                    continue;
                                }
                                break;
                            }
                            try {
                                // The thread priority is raised on every iteration before the read
                                // and write.
                                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                                if (inputStream != null && inputStream.available() != 0) {
                                    // The track starts playing when the first data is ready; the
                                    // notification period is set at the same point.
                                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                        TtsLogger.debug(TAG, "InputStream.available > 0, resume play");
                                        audioTrack.play();
                                        audioTrack.setPositionNotificationPeriod(POSITION_NOTIFICATION_PERIOD);
                                    }
                                    // Each chunk is read into a new array of bufferSize bytes; the
                                    // final read of a segment can return fewer bytes.
                                    byte[] bytes = new byte[bufferSize];
                                    int bytesRead = 0;
                                    if (inputStream != null) {
                                        bytesRead = inputStream.read(bytes);
                                    }
                                    if (bytesRead != 0 && bytesRead != -1 && !paused && inputStream != null) {
                                        audioTrack.write(bytes, 0, bytesRead);
                                        writtenBytes += bytesRead;
                                    }
                                }
                            } catch (IOException e) {
                                callback.onError(taskId, 200, "IOException: Failed to read the audio stream.");
                            }
                        } finally {
                            lock.unlock();
                        }
                    }
                    // Quitting the looper lets run() return and frees the executor thread.
                    if (destroyed) {
                        Looper.myLooper().quit();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts WRITE_AUDIO only when none is pending, so repeated calls do not queue extra write
     * loops. It blocks in getHandler until the writer is ready.
     */
    private void kickWriter() {
        if (writerThread != null) {
            AudioWriteHandler handler = writerThread.getHandler();
            if (handler != null) {
                if (!handler.hasMessages(WRITE_AUDIO)) {
                    handler.sendEmptyMessage(WRITE_AUDIO);
                }
            }
        }
    }

    /**
     * Whether the stream of the segment being written still holds audio.
     */
    private boolean hasStreamData() {
        // Copies the volatile field to a local, so the null check and available() act on the same
        // stream while stop() may set the field to null.
        DataInputStream stream = inputStream;
        try {
            return stream != null && stream.available() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Marker target = basePosition + task samples - loopCount * 320. For example, 32000 + 16000 -
     * 1 * 320 = 47680. If the playhead has already passed the target, the hand-off is posted
     * directly. Tasks whose count is still 0, because PLAYBACK_END has not been seen, are skipped.
     */
    void updateMarker(String taskId) {
        if (!taskSamples.containsKey(taskId) || taskSamples.get(taskId) == 0) {
            return;
        }

        int pendingMarker = basePosition + taskSamples.get(taskId) - loopCount * RESUME_POSITION_OFFSET;
        int current = audioTrack.getPlaybackHeadPosition();
        if (pendingMarker != audioTrack.getNotificationMarkerPosition()) {
            TtsLogger.info(TAG, "Set notification marker position:[" + pendingMarker + "];"
                    + "Current play position=[" + current + "] count= " + loopCount);
            if (pendingMarker > current) {
                audioTrack.setNotificationMarkerPosition(pendingMarker);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("position", audioTrack.getPlaybackHeadPosition());
                bundle.putString("taskid", taskId);
                handler.sendMessage(Message.obtain(handler, MARKER_REACHED, bundle));
            }
        }
    }

    /**
     * Clears the marker and drops duplicate pending MARKER_REACHED messages. It then advances
     * basePosition by the finished task's samples and reports onStop(false). The earliest
     * remaining task becomes current and gets onStart. Unknown task ids are ignored.
     */
    private void onMarkerReached(Bundle bundle) {
        audioTrack.setNotificationMarkerPosition(0);
        handler.removeMessages(MARKER_REACHED);
        int position = bundle.getInt("position");
        String finishedTaskId = bundle.getString("taskid");
        TtsLogger.info(TAG, "onMarkerReached:" + finishedTaskId + " " + position);
        if (taskSamples.containsKey(finishedTaskId)) {
            basePosition += taskSamples.get(finishedTaskId);
            callback.onStop(finishedTaskId, false);
            taskSamples.remove(finishedTaskId);
            if (taskSamples.size() > 0) {
                // Iterating a synchronizedMap view requires holding the map's own monitor.
                synchronized (taskSamples) {
                    Iterator<String> iterator = taskSamples.keySet().iterator();
                    taskId = iterator.hasNext() ? iterator.next() : null;
                }
                callback.onStart(taskId);
            }
        }
    }
}
