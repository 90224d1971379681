/*
 * Draws a sine wave out of short line segments, with an amplitude that follows a volume clamped to
 * 0..MAX_VOLUME. setVolume, start and release change the state and invalidate, and every onDraw
 * while running advances the phase, so the wave drifts between updates.
 */
package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sine wave across the view whose height follows the recording volume while it runs.
 */
public class VoiceWaveView extends View {

    /**
     * Volume scale: a full volume makes the wave reach the top and bottom edges of the view.
     */
    private static final int MAX_VOLUME = 100;

    // Periods of the wave across the width, and the horizontal step of each line drawn, in pixels.
    private static final int PERIODS = 2;

    private static final int STEP = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int volume;

    private boolean isRunning;

    private float phase;

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x25, 0x6f, 0xff));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    public void setVolume(int volume) {
        // Clamping keeps the amplitude inside the view: 150 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(volume, MAX_VOLUME));
        invalidate();
    }

    public void start() {
        isRunning = true;
        invalidate();
    }

    public void release() {
        isRunning = false;
        // Clearing the volume makes a later start draw flat until the next setVolume.
        volume = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centre = getHeight() / 2f;
        // Flat unless running. Example: a height of 200 gives centre 100, and volume 50 gives
        // amplitude 100 * 50 / 100 = 50.
        float amplitude = isRunning ? centre * volume / MAX_VOLUME : 0;
        float lastY = centre + amplitude * (float) Math.sin(phase);
        // A 400-pixel width draws 100 segments, and x = 100 sits at angle 2π * 2 * 100 / 400 = π
        // plus the phase. A zero width draws nothing, so the division by width never runs.
        for (int x = STEP; x <= width; x += STEP) {
            float y = centre + amplitude * (float) Math.sin(2 * Math.PI * PERIODS * x / width + phase);
            canvas.drawLine(x - STEP, lastY, x, y, paint);
            lastY = y;
        }
        // Each redraw shifts the wave, so it moves as the volume updates come in.
        if (isRunning) {
            phase += 0.5f;
        }
    }
}
