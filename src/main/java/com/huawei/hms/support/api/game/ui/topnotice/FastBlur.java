/*
 * Blurs a bitmap in memory. doBlur copies the pixels into an int array, runs boxBlur along the
 * rows into a buffer and then along the columns back into the array, does this three times, and
 * writes the pixels back. Each boxBlur pass keeps a running sum per channel, so its cost does not
 * grow with the radius.
 */
package com.huawei.hms.support.api.game.ui.topnotice;

import android.graphics.Bitmap;

/**
 * Blurs a picture with a box blur run three times over rows and columns, which comes close to a
 * Gaussian blur of the given radius.
 */
public class FastBlur {
    private static final int PASSES = 3;

    /**
     * Blurs sentBitmap in place when reuse is true and it is mutable, else a copy of it.
     */
    public Bitmap doBlur(Bitmap sentBitmap, int radius, boolean reuse) {
        // The copy is made as mutable ARGB_8888 so that setPixels can write to it. The caller's
        // bitmap is changed only when reuse is true and the bitmap is mutable.
        Bitmap bitmap = reuse && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap, or its copy, unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // A second array of the same size is needed because each pass reads one array while
        // writing the other.
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            // The same routine, with width and height swapped and the steps exchanged, walks the
            // columns. It writes back into pixels, so after every pair of calls the result is in
            // pixels again.
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel of every line with its neighbours up to radius away along the line; step is
     * the distance between pixels of a line and lineStep between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            // Seeds the window for the first pixel of the line. clamp repeats the edge pixel for
            // positions before the start.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0 to 255 when its top bit is set; the other
                // channels are masked to 8 bits.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int size = 2 * radius + 1;
            for (int i = 0; i < length; i++) {
                // Each channel is the window sum divided by 2r+1, truncated. Example with radius 1
                // and one channel along [0, 30, 60]: the seed window clamps to 0, 0, 30, giving
                // 10. Sliding adds 60 and drops the clamped 0, giving 90/3 = 30. Then it adds the
                // clamped 60 and drops 0, giving 150/3 = 50.
                out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                // Slides the window by one pixel. It adds the pixel entering at i+r+1 and removes
                // the one leaving at i-r, both clamped to the line, so each pixel costs constant
                // work.
                int added = in[start + clamp(i + radius + 1, length) * step];
                int removed = in[start + clamp(i - radius, length) * step];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }

    /**
     * Keeps indexes in 0 to length-1, so positions off either end read the end pixel.
     */
    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
