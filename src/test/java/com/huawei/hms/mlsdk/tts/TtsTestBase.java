/*
 * Sets up each test the way an app and host would. setUp initialises MLApplication with the
 * cloud's base URL, marks the device maker as HUAWEI and starts collecting the audio track's
 * writes into played; tearDown shuts the engine down and removes the listener. Tests call start to
 * create the engine with the shared recorder as its callback, then use the polling waits to follow
 * playback.
 */
package com.huawei.hms.mlsdk.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBuild;

import standin.CloudServer;

/**
 * What the app and the host do around the engine: the app is set up with the loopback cloud's
 * address, the device is a supported one, and the audio the engine plays is kept.
 */
abstract class TtsTestBase {
    static final String API_KEY = "test-key";

    /**
     * The engine reads the cloud's address once per class loader, so the server outlives each test.
     */
    private static CloudServer cloud;

    /**
     * Zero before the first start; afterwards, the port the server reported. A restart after
     * cloudDown therefore asks for the same port, and the address the engine already read stays
     * right.
     */
    private static int port;

    final TtsRecorder recorder = new TtsRecorder();

    final ByteArrayOutputStream played = new ByteArrayOutputStream();

    /**
     * Held in a field so tearDown removes the same listener object that setUp added; a new method
     * reference would be a different object.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener player = this::onPlayed;

    MLTtsEngine engine;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MLApplication.initialize(context, new MLApplicationSetting.Factory().setAppId("10086")
            .setApiKey(API_KEY).setPackageName(context.getPackageName()).setCertFingerprint("AB:CD")
            .setMLServiceUrls(Collections.singletonList(cloudUp())).create());
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowAudioTrack.addAudioDataListener(player);
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.shutdown();
        }
        ShadowAudioTrack.removeAudioDataListener(player);
    }

    static synchronized String cloudUp() throws IOException {
        if (cloud == null) {
            // Starts a server only when none is running, so calling this from every setUp reuses
            // one server.
            cloud = CloudServer.start(API_KEY, port);
            port = cloud.port();
        }
        return cloud.baseUrl();
    }

    static synchronized void cloudDown() {
        cloud.close();
        cloud = null;
    }

    MLTtsEngine start(MLTtsConfig config) {
        engine = new MLTtsEngine(config);
        engine.setTtsCallback(recorder);
        return engine;
    }

    /**
     * Waits until the task is heard: the app is told of the start before the player counts the task
     * as playing, so a pause or stop right on that event would go untold.
     */
    void awaitPlaying(String taskId) throws InterruptedException {
        recorder.await(taskId, "1");
        long end = System.currentTimeMillis() + 20000;
        // Stops polling after 20 seconds without failing the test.
        while (playedBytes() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    /**
     * Waits up to 20 seconds until the track has taken this many bytes: under load the player can
     * announce a task's end before the last of its audio is written.
     */
    int awaitPlayed(int bytes) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (playedBytes() < bytes && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // Returns the count even on timeout, so a caller's assertEquals against the expected size
        // shows how much actually played.
        return playedBytes();
    }

    /**
     * Shares the monitor with playedBytes, so the track's writing thread and the polling test
     * thread see a consistent size.
     */
    private synchronized void onPlayed(AudioTrack track, byte[] audio, AudioFormat format) {
        played.writeBytes(audio);
    }

    synchronized int playedBytes() {
        return played.size();
    }
}
