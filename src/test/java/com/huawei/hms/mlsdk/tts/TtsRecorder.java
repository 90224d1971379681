/*
 * Records what the engine tells the app, guarded by the recorder's own monitor. Each event is
 * stored per task and in one global order, fragments are appended per task, and every new event
 * wakes threads blocked in await, which then check again for their event. Readers get copies, so
 * tests can inspect them while callbacks keep arriving.
 */
package com.huawei.hms.mlsdk.tts;

import static org.junit.Assert.fail;

import android.os.Bundle;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's callback: keeps, per task, what it was told in order ("5", "1", "4" for a natural stop,
 * "4!" when interrupted, "error 11301 7002"), and the audio fragments it received.
 */
class TtsRecorder implements MLTtsCallback {
    /**
     * Each task's event strings in arrival order; duplicates are kept.
     */
    private final Map<String, List<String>> events = new HashMap<>();

    private final Map<String, ByteArrayOutputStream> fragments = new HashMap<>();

    /**
     * Every event as "taskId event" across all tasks, so indexOf can compare positions between
     * tasks.
     */
    private final List<String> order = new ArrayList<>();

    @Override
    public synchronized void onAudioAvailable(String taskId, MLTtsAudioFragment fragment, int offset,
        Pair<Integer, Integer> range, Bundle bundle) {
        // A task's fragments are concatenated in arrival order, which gives its whole audio.
        fragments.computeIfAbsent(taskId, k -> new ByteArrayOutputStream()).writeBytes(fragment.getAudioData());
    }

    @Override
    public void onEvent(String taskId, int eventName, Bundle bundle) {
        // Only a true "interrupted" flag adds the "!"; a null bundle counts as not interrupted.
        boolean interrupted = bundle != null && bundle.getBoolean("interrupted");
        add(taskId, eventName + (interrupted ? "!" : ""));
    }

    @Override
    public void onError(String taskId, MLTtsError error) {
        add(taskId, "error " + error.getErrorId() + " " + error.getExtension());
    }

    @Override
    public void onWarn(String taskId, MLTtsWarn warn) {
        add(taskId, "warn " + warn.getWarnId());
    }

    @Override
    public void onRangeStart(String taskId, int start, int end) {
        add(taskId, "range " + start + "-" + end);
    }

    private synchronized void add(String taskId, String event) {
        events.computeIfAbsent(taskId, k -> new ArrayList<>()).add(event);
        order.add(taskId + " " + event);
        notifyAll();
    }

    synchronized List<String> of(String taskId) {
        return new ArrayList<>(events.getOrDefault(taskId, new ArrayList<>()));
    }

    synchronized byte[] fragments(String taskId) {
        return fragments.getOrDefault(taskId, new ByteArrayOutputStream()).toByteArray();
    }

    /**
     * Where the task's event stands among all the events told so far; -1 when it was not told.
     */
    synchronized int indexOf(String taskId, String event) {
        return order.indexOf(taskId + " " + event);
    }

    /**
     * Waits up to 20 seconds for the task to be told the event.
     */
    synchronized void await(String taskId, String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Loops because wait can return early. The deadline check comes first, so wait is never
        // called with zero, which would wait without limit.
        while (!events.getOrDefault(taskId, new ArrayList<>()).contains(event)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                fail("no " + event + " for " + taskId + "; got " + events.get(taskId));
            }
            wait(left);
        }
    }
}
