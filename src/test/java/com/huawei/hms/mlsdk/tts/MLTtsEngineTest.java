/*
 * Drives one engine per test through speak, updateConfig, pause, resume, stop and shutdown against
 * the loopback cloud. It then checks three records: the callback events per task in TtsRecorder,
 * the last request the cloud received, and the bytes the shadowed audio track took. An expected
 * audio size is a text's character count times SpeechCloud.charBytes at the request's speed. The
 * track plays in real time, so tests wait on playedBytes instead of assuming the audio is complete
 * when the end event arrives.
 */
package com.huawei.hms.mlsdk.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SpeechCloud;

/**
 * The engine's jobs as an app uses them, against the loopback cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FeedingExtractor.class, RealTimeAudioTrack.class})
public class MLTtsEngineTest extends TtsTestBase {
    // Forty characters, long enough that real-time playback is still running when a test pauses,
    // stops or flushes. Its full audio is 40 times charBytes(5.0).
    private static final String LONG_TEXT = "a sentence of two seconds or so, to stop";

    @Test
    public void configureAndUpdateConfig() throws Exception {
        start(new MLTtsConfig().setLanguage("en-US").setPerson("Female-en").setSpeed(2.0f).setVolume(0.4f));
        recorder.await(engine.speak("hi", MLTtsEngine.QUEUE_APPEND), "4");
        // The config's speed 2.0 and volume 0.4 are expected in the request as "9.0" and "2.0",
        // and "Female-en" as the person "en-US-st-1".
        assertRequest("en-US", "en-US-st-1", "9.0", "2.0");
        assertEquals(2 * SpeechCloud.charBytes(9.0), awaitPlayed(2 * SpeechCloud.charBytes(9.0)));

        engine.updateConfig(new MLTtsConfig().setPerson("Male-en").setSpeed(0.5f));
        recorder.await(engine.speak("hi", MLTtsEngine.QUEUE_APPEND), "4");
        // updateConfig set no language or volume, so "en-US" and "2.0" carry over from the first
        // config, while speed 0.5 is expected as "2.5".
        assertRequest("en-US", "en-US-st-2", "2.5", "2.0");
    }

    @Test
    public void appendPlaysBothInOrder() throws Exception {
        start(null);
        String first = engine.speak("one", MLTtsEngine.QUEUE_APPEND);
        String second = engine.speak("two", MLTtsEngine.QUEUE_APPEND);
        recorder.await(second, "4");
        List<String> events = recorder.of(first);
        assertTrue(events.toString(), events.containsAll(Arrays.asList("5", "1", "6", "7", "4")));
        // Compares positions in the global order: the first task's end must come before the second
        // task's start, so appended tasks never overlap.
        assertTrue(recorder.indexOf(first, "4") < recorder.indexOf(second, "1"));
        assertEquals(6 * SpeechCloud.charBytes(5.0), awaitPlayed(6 * SpeechCloud.charBytes(5.0)));
    }

    @Test
    public void flushInterruptsTheFirst() throws Exception {
        start(null);
        String first = engine.speak(LONG_TEXT, MLTtsEngine.QUEUE_APPEND);
        awaitPlaying(first);
        String second = engine.speak("two", MLTtsEngine.QUEUE_FLUSH);
        recorder.await(second, "4");
        assertTrue(recorder.of(first).toString(), recorder.of(first).contains("4!"));
        // An interrupted task gets only the "4!" end, never the plain one.
        assertFalse(recorder.of(first).contains("4"));
    }

    @Test
    public void fragmentsWithAndWithoutPlayback() throws Exception {
        start(null);
        String played = engine.speak("hi you", MLTtsEngine.OPEN_STREAM);
        recorder.await(played, "4");
        assertEquals(6 * SpeechCloud.charBytes(5.0), recorder.fragments(played).length);
        awaitPlayed(6 * SpeechCloud.charBytes(5.0));
        // With playback, the fragments handed to the app are the same bytes, in the same order,
        // that the track took.
        assertArrayEquals(this.played.toByteArray(), recorder.fragments(played));

        String external = engine.speak("hi", MLTtsEngine.EXTERNAL_PLAYBACK | MLTtsEngine.OPEN_STREAM);
        recorder.await(external, "7");
        assertEquals(2 * SpeechCloud.charBytes(5.0), recorder.fragments(external).length);
        // The track's total stays at the first text's six characters. The external task's audio
        // went only to the app, and that task was never told the start event.
        assertEquals(6 * SpeechCloud.charBytes(5.0), awaitPlayed(6 * SpeechCloud.charBytes(5.0)));
        assertFalse(recorder.of(external).contains("1"));
    }

    @Test
    public void playsEachFragmentWithoutWaitingForTheNext() throws Exception {
        start(null);
        // An array, so the anonymous callback can write its result back through a final local.
        int[] heardBeforeSecond = {0};
        TtsRecorder slowApp = new TtsRecorder() {
            private int fragments;

            @Override
            public void onAudioAvailable(String taskId, MLTtsAudioFragment fragment, int offset,
                Pair<Integer, Integer> range, Bundle bundle) {
                if (++fragments == 2) {
                    try {
                        // Blocks inside the second fragment's callback until the track has taken
                        // any audio. A positive count shows the first fragment was playing while
                        // the second was still being delivered; after 20 seconds with nothing
                        // played it is zero.
                        heardBeforeSecond[0] = awaitPlayed(1);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                super.onAudioAvailable(taskId, fragment, offset, range, bundle);
            }
        };
        engine.setTtsCallback(slowApp);
        slowApp.await(engine.speak("hi", MLTtsEngine.OPEN_STREAM), "4");
        assertTrue(heardBeforeSecond[0] > 0);
    }

    @Test
    public void pauseAndResume() throws Exception {
        start(null);
        String id = engine.speak(LONG_TEXT, MLTtsEngine.QUEUE_APPEND);
        awaitPlaying(id);
        engine.pause();
        recorder.await(id, "3");
        int atPause = playedBytes();
        Thread.sleep(300);
        // After the pause event, at most two characters' worth may still reach the track in 300
        // ms, which allows for a write already under way.
        assertTrue(playedBytes() - atPause <= 2 * SpeechCloud.charBytes(5.0));
        engine.resume();
        recorder.await(id, "2");
        recorder.await(id, "4");
        // More than half the sentence played, so playback went on after the resume.
        assertTrue(playedBytes() > LONG_TEXT.length() * SpeechCloud.charBytes(5.0) / 2);
    }

    @Test
    public void stopAndShutdown() throws Exception {
        start(null);
        String id = engine.speak(LONG_TEXT, MLTtsEngine.QUEUE_APPEND);
        awaitPlaying(id);
        engine.stop();
        recorder.await(id, "4!");
        // Fewer bytes than the whole sentence, so the stop cut playback short.
        assertTrue(playedBytes() < LONG_TEXT.length() * SpeechCloud.charBytes(5.0));

        engine.shutdown();
        String late = engine.speak("hi", MLTtsEngine.QUEUE_APPEND);
        recorder.await(late, "error 11304 null");
        // Cleared so tearDown skips a second shutdown.
        engine = null;
    }

    @Test
    public void shutdownLeavesAnotherEngineSpeaking() throws Exception {
        start(null);
        String id = engine.speak(LONG_TEXT, MLTtsEngine.QUEUE_APPEND);
        awaitPlaying(id);
        // A second engine's shutdown must leave the first task playing to its end with every byte.
        new MLTtsEngine(null).shutdown();
        recorder.await(id, "4");
        int all = LONG_TEXT.length() * SpeechCloud.charBytes(5.0);
        assertEquals(all, awaitPlayed(all));
    }

    // Reads the newest request the loopback cloud received. The language sits under "data"; the
    // person, speed and volume sit under "config"; all are compared as strings.
    private void assertRequest(String language, String person, String speed, String volume) throws Exception {
        List<JsonObject> requests = SpeechCloud.getRequests();
        JsonObject request = requests.get(requests.size() - 1);
        assertEquals(language, request.getAsJsonObject("data").get("language").getAsString());
        JsonObject config = request.getAsJsonObject("config");
        assertEquals(person, config.get("person").getAsString());
        assertEquals(speed, config.get("speed").getAsString());
        assertEquals(volume, config.get("volume").getAsString());
    }
}
