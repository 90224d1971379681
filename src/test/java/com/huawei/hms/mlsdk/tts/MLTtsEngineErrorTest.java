/*
 * Checks that a refused or failed text reaches the app's callback as an error or an interrupted
 * event under that text's own task id, one case per test, against the shared recorder and loopback
 * cloud.
 */
package com.huawei.hms.mlsdk.tts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import standin.SpeechCloud;

/**
 * How the engine tells the app that a text was not spoken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FeedingExtractor.class, RealTimeAudioTrack.class})
public class MLTtsEngineErrorTest extends TtsTestBase {
    @Test
    public void textTheServerRefuses() throws Exception {
        start(null);
        // One character over SpeechCloud.MAX_TEXT, so the loopback cloud refuses the text. The
        // task is expected to get the error and then the interrupted "7!" event.
        String id = engine.speak("a".repeat(SpeechCloud.MAX_TEXT + 1), MLTtsEngine.QUEUE_APPEND);
        recorder.await(id, "error 11301 7002");
        recorder.await(id, "7!");
    }

    @Test
    public void refusedOnAnotherMakersDevice() throws Exception {
        ShadowBuild.setManufacturer("other");
        ShadowBuild.setBrand("other");
        start(null);
        String id = engine.speak("hi", MLTtsEngine.QUEUE_APPEND);
        recorder.await(id, "error 11306 0106");
    }

    @Test
    public void refusedExternalPlaybackWithoutStream() throws Exception {
        start(null);
        String id = engine.speak("hi", MLTtsEngine.EXTERNAL_PLAYBACK);
        recorder.await(id, "error 11301 0106");
    }

    @Test
    public void serverDown() throws Exception {
        start(null);
        cloudDown();
        try {
            String id = engine.speak("hi", MLTtsEngine.QUEUE_APPEND);
            recorder.await(id, "7!");
        } finally {
            // Restarts the shared static server even when the await fails, so whatever runs next
            // finds it up.
            cloudUp();
        }
    }
}
