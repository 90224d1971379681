// Stands in for the speech engine (outside code): no microphone; it sends its callback what its caller says was heard.
package com.huawei.hms.mlsdk.asr.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The engine last created listens. Its caller (a test or the example) says what the microphone
 * heard through {@link #hear}, {@link #silence} and {@link #fail}; the engine answers on the main
 * thread with the callbacks a recognizer gives: states, energy, partial and final results, errors.
 */
public class AsrEngine {
    public static final int STATE_LISTENING = 1;

    public static final int STATE_NO_SOUND = 2;

    public static final int STATE_WAITING = 9;

    public static final int RESULT_FINAL = 0;

    public static final int RESULT_PARTIAL = 5;

    public interface Callback {
        void onEnergy(double energy, byte[] buffer, Bundle feature);

        void onState(int state);

        void onResult(AsrResult result);

        void onError(AsrError error, String message);
    }

    private static AsrEngine current;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final StringBuilder heard = new StringBuilder();

    private Callback callback;

    private AsrEngine(Callback callback) {
        this.callback = callback;
    }

    public static AsrEngine create(AsrEngineConfig config, Callback callback) {
        final AsrEngine engine = new AsrEngine(callback);
        current = engine;
        engine.post(new Runnable() {
            @Override
            public void run() {
                engine.callback.onState(STATE_LISTENING);
            }
        });
        return engine;
    }

    /**
     * The speaker says these words: each word gives its energy and the partial result so far.
     */
    public static void hear(final String words) {
        final AsrEngine engine = current;
        if (engine == null) {
            return;
        }
        engine.post(new Runnable() {
            @Override
            public void run() {
                for (String word : words.trim().split("\\s+")) {
                    if (word.isEmpty()) {
                        continue;
                    }
                    engine.callback.onEnergy(energyOf(word), new byte[0], new Bundle());
                    if (engine.heard.length() > 0) {
                        engine.heard.append(' ');
                    }
                    engine.heard.append(word);
                    engine.callback.onResult(new AsrResult(RESULT_PARTIAL, engine.heard.toString()));
                }
            }
        });
    }

    /**
     * The speaker stops: the words heard become the final result, or "no sound" when none were.
     */
    public static void silence() {
        final AsrEngine engine = current;
        if (engine == null) {
            return;
        }
        engine.post(new Runnable() {
            @Override
            public void run() {
                engine.callback.onEnergy(0, new byte[0], new Bundle());
                if (engine.heard.length() == 0) {
                    engine.callback.onState(STATE_NO_SOUND);
                    return;
                }
                engine.callback.onState(STATE_WAITING);
                engine.callback.onResult(new AsrResult(RESULT_FINAL, engine.heard.toString()));
            }
        });
    }

    /**
     * Recognition fails with this error.
     */
    public static void fail(final int errorCode, final Integer subErrorCode, final String message) {
        final AsrEngine engine = current;
        if (engine == null) {
            return;
        }
        engine.post(new Runnable() {
            @Override
            public void run() {
                engine.callback.onError(new AsrError(errorCode, subErrorCode, message), message);
            }
        });
    }

    // The mean square of the word's characters, taken as the loudness of its sound.
    private static double energyOf(String word) {
        double sum = 0;
        for (int i = 0; i < word.length(); i++) {
            sum += (double) word.charAt(i) * word.charAt(i);
        }
        return sum / word.length();
    }

    // Delivers on the main thread, and only while the engine is not destroyed.
    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    runnable.run();
                }
            }
        });
    }

    public String getAsrResult() {
        return heard.toString();
    }

    public void destroy() {
        callback = null;
    }
}
