/*
 * Drives MLAsrCaptureActivity through Robolectric while AsrEngine's static hooks feed it speech,
 * silence or errors. After each hook the main looper is idled so the activity's posted updates
 * run. The test then reads the details text, the drawn wave height, and the result code and Intent
 * the activity finishes with. The feature extra decides whether partial text is shown. Errors are
 * returned only after a 1000 ms delay. Pausing stops further input, and resuming returns the text
 * heard so far.
 */
package com.huawei.hms.mlplugin.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.mlsdk.asr.engine.AsrEngine;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MLAsrCaptureActivityTest {
    /**
     * The application context builds the launch Intents and reads the state string arrays.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<MLAsrCaptureActivity> start(Intent intent) {
        // setup takes the activity through create, start and resume.
        ActivityController<MLAsrCaptureActivity> controller =
            Robolectric.buildActivity(MLAsrCaptureActivity.class, intent).setup();
        // Runs what setup posted to the main looper, so the activity is listening before the test
        // feeds it input.
        idle();
        return controller;
    }

    private ActivityController<MLAsrCaptureActivity> start(int feature) {
        return start(new Intent(context, MLAsrCaptureActivity.class)
            .putExtra(MLAsrCaptureConstants.FEATURE, feature)
            .putExtra(MLAsrCaptureConstants.LANGUAGE, "en-US"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(MLAsrCaptureActivity activity) {
        return ((TextView) activity.findViewById(R.id.details)).getText().toString();
    }

    /**
     * State messages are checked against a whole string array, so any one entry of that array
     * passes.
     */
    private boolean shownFrom(int arrayId, MLAsrCaptureActivity activity) {
        return Arrays.asList(context.getResources().getStringArray(arrayId)).contains(shown(activity));
    }

    private static Intent result(MLAsrCaptureActivity activity) {
        return shadowOf(activity).getResultIntent();
    }

    // The greatest distance of the drawn wave from the view's middle line.
    private static float waveHeight(MLAsrCaptureActivity activity) {
        View wave = activity.findViewById(R.id.waveLineView);
        final float middle = wave.getHeight() / 2f;
        final float[] max = {0};
        // Only drawLine is overridden, so only the wave's line segments count toward its distance
        // from the middle line.
        wave.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                max[0] = Math.max(max[0], Math.max(Math.abs(startY - middle), Math.abs(stopY - middle)));
            }
        });
        return max[0];
    }

    @Test
    public void listeningEnergyAndPartialResultShown() {
        MLAsrCaptureActivity activity = start(MLAsrCaptureConstants.FEATURE_WORDFLUX).get();
        assertTrue(shownFrom(R.array.state_listening, activity));
        // Before any speech the wave lies exactly on the middle line.
        assertEquals(0f, waveHeight(activity), 0f);

        // With the word-flux feature, a partial result replaces the listening text and raises the
        // wave, and the activity keeps running.
        AsrEngine.hear("turn on");
        idle();
        assertTrue(waveHeight(activity) > 0);
        assertEquals("turn on", shown(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void partialResultNotShownForOneSentence() {
        MLAsrCaptureActivity activity = start(MLAsrCaptureConstants.FEATURE_ALLINONE).get();
        // With the all-in-one feature, partial text is not shown, so the listening message stays.
        AsrEngine.hear("turn on");
        idle();
        assertTrue(shownFrom(R.array.state_listening, activity));
    }

    @Test
    public void wavePainterNamedInExtras() {
        // The activity builds the painter from the class name in the extra, so the test reads the
        // energy it received through a static field.
        start(new Intent(context, MLAsrCaptureActivity.class)
            .putExtra(MLAsrCaptureConstants.WAVE_PAINTER_CLASS, LastEnergyPainter.class.getName()));
        AsrEngine.hear("a");
        idle();
        // For the single character "a", the painter receives 97 * 97 = 9409.
        assertEquals('a' * 'a', LastEnergyPainter.energy, 0);

        // A class name that cannot be loaded still leaves a wave that moves once sound arrives.
        MLAsrCaptureActivity activity = start(new Intent(context, MLAsrCaptureActivity.class)
            .putExtra(MLAsrCaptureConstants.WAVE_PAINTER_CLASS, "no.such.Painter")).get();
        AsrEngine.hear("b");
        idle();
        assertTrue(waveHeight(activity) > 0);
    }

    @Test
    public void finalResultReturned() {
        MLAsrCaptureActivity activity = start(MLAsrCaptureConstants.FEATURE_ALLINONE).get();
        AsrEngine.hear("turn on the light");
        // Silence after speech ends the all-in-one session. The text stays shown, and the activity
        // finishes with ASR_SUCCESS and that text as ASR_RESULT.
        AsrEngine.silence();
        idle();
        assertEquals("turn on the light", shown(activity));
        assertTrue(activity.isFinishing());
        assertEquals(MLAsrCaptureConstants.ASR_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals("turn on the light", result(activity).getStringExtra(MLAsrCaptureConstants.ASR_RESULT));
    }

    @Test
    public void errorShownThenReturnedAfterDelay() {
        MLAsrCaptureActivity activity = start(MLAsrCaptureConstants.FEATURE_ALLINONE).get();
        AsrEngine.fail(11202, 3, "network unreachable");
        idle();
        assertTrue(shownFrom(R.array.state_nonetwork, activity));
        // At 999 ms the error is only displayed; one more millisecond reaches the 1000 ms delay
        // and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
        assertEquals(MLAsrCaptureConstants.ASR_FAILURE, shadowOf(activity).getResultCode());
        Intent result = result(activity);
        assertEquals(11202, result.getIntExtra(MLAsrCaptureConstants.ASR_ERROR_CODE, 0));
        assertEquals(3, result.getIntExtra(MLAsrCaptureConstants.ASR_SUB_ERROR_CODE, 0));
        assertEquals("network unreachable", result.getStringExtra(MLAsrCaptureConstants.ASR_ERROR_MESSAGE));
        // The error message is returned as ASR_RESULT as well as ASR_ERROR_MESSAGE.
        assertEquals("network unreachable", result.getStringExtra(MLAsrCaptureConstants.ASR_RESULT));
    }

    @Test
    public void errorAndSilenceTexts() {
        MLAsrCaptureActivity activity = start(MLAsrCaptureConstants.FEATURE_ALLINONE).get();
        // With a null sub-code, the result Intent carries no ASR_SUB_ERROR_CODE extra at all.
        AsrEngine.fail(11204, null, "not understood");
        idle();
        assertTrue(shownFrom(R.array.state_nounderstand, activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(11204, result(activity).getIntExtra(MLAsrCaptureConstants.ASR_ERROR_CODE, 0));
        assertFalse(result(activity).hasExtra(MLAsrCaptureConstants.ASR_SUB_ERROR_CODE));

        activity = start(MLAsrCaptureConstants.FEATURE_ALLINONE).get();
        // 11203 shows the service-unavailable text, while 11202 and 11204 above show the
        // no-network and not-understood texts.
        AsrEngine.fail(11203, null, "busy");
        idle();
        assertTrue(shownFrom(R.array.state_service_unavailable, activity));

        activity = start(MLAsrCaptureConstants.FEATURE_ALLINONE).get();
        // Silence with nothing heard shows the no-sound text and does not finish the activity.
        AsrEngine.silence();
        idle();
        assertTrue(shownFrom(R.array.state_nosound, activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backPressedReturnsCurrentText() {
        MLAsrCaptureActivity activity = start(MLAsrCaptureConstants.FEATURE_WORDFLUX).get();
        AsrEngine.hear("turn on");
        idle();
        // Back returns the partial text heard so far as a success.
        activity.onBackPressed();
        idle();
        assertEquals(MLAsrCaptureConstants.ASR_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals("turn on", result(activity).getStringExtra(MLAsrCaptureConstants.ASR_RESULT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseDestroysEngineAndResumeReturnsCurrentText() {
        ActivityController<MLAsrCaptureActivity> controller = start(MLAsrCaptureConstants.FEATURE_WORDFLUX);
        MLAsrCaptureActivity activity = controller.get();
        AsrEngine.hear("turn on");
        idle();
        // After pause, speech no longer reaches the screen and the activity stays open.
        controller.pause();
        AsrEngine.hear("the light");
        idle();
        assertEquals("turn on", shown(activity));
        assertFalse(activity.isFinishing());

        // Resume finishes at once, returning the text heard before the pause.
        controller.resume();
        assertTrue(activity.isFinishing());
        assertEquals(MLAsrCaptureConstants.ASR_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals("turn on", result(activity).getStringExtra(MLAsrCaptureConstants.ASR_RESULT));
    }

    /**
     * Keeps the last energy in a static field, because the activity, not the test, creates the
     * instance.
     */
    public static class LastEnergyPainter implements WavePainter {
        static double energy;

        @Override
        public void updateEnergy(double energy) {
            LastEnergyPainter.energy = energy;
        }
    }
}
