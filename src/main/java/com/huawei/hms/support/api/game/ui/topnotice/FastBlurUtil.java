/*
 * Gives a view a blurred copy of a bitmap as its background, then hands control to a callback.
 * applyBlur waits for the view's next pre-draw pass, when its measured size and position are
 * known, and then calls blur. blur draws the bitmap at half scale into a new bitmap half the
 * view's size, passes it to FastBlur.doBlur, and sets the result as the view's background. The
 * callback runs after that attempt, whether or not blurring succeeded.
 */
package com.huawei.hms.support.api.game.ui.topnotice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.hms.support.log.HMSLog;

/**
 * Static function class API provided for quickly blurring pictures.
 *
 */
public class FastBlurUtil {
    private static final String TAG = FastBlurUtil.class.getSimpleName();

    /**
     * Divides both the overlay size and the drawing scale, so with a value of 2 the blur works on
     * a quarter of the view's pixels.
     */
    private static final float SCALE_FACTOR = 2;

    private static final int RADIUS = 10;

    /**
     *
     * Bitmap filtering paint flag
     */
    private static final int PAINT_FLAG = Paint.FILTER_BITMAP_FLAG;

    /**
     *
     * In-queue callback after picture blur
     */
    public interface FastBlurCallback {
        void afterBlur(Activity activity, View topNoticeView);
    }


    public static void applyBlur(final Bitmap sourceBmp, final View bg, final Activity activity, final View topNoticeView, final FastBlurCallback callback) {
        bg.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        try {
                            // The listener is removed first so that the blur runs on one pre-draw
                            // pass only, not on every frame.
                            bg.getViewTreeObserver().removeOnPreDrawListener(this);
                            bg.buildDrawingCache();
                            blur(sourceBmp, bg, activity);
                        } catch (Exception e) {
                            HMSLog.e(TAG, "blur Exception:", e);
                        }
                        // This runs even when blur threw, so the notice still animates with its
                        // plain background; returning true lets the current frame draw.
                        if (callback != null) {
                            callback.afterBlur(activity, topNoticeView);
                        }
                        return true;
                    }
                }
        );
    }


    private static void blur(Bitmap sourceBmp, View bg, Activity activity) {
        // A view with zero measured width or height keeps its background unchanged. For example, a
        // 1080 by 180 view gives a 540 by 90 overlay; translating by half of left and top and then
        // scaling by 0.5 draws the bitmap at half size with the view's own offset removed.
        if (bg.getMeasuredWidth() > 0 && bg.getMeasuredHeight() > 0) {
            // When scaling the original image to create a blur background map, the size of the background map is a percentage of the size of the original image.
            Bitmap overlay = Bitmap.createBitmap((int) (bg.getMeasuredWidth() / SCALE_FACTOR), (int) (bg.getMeasuredHeight() / SCALE_FACTOR), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            canvas.translate(-bg.getLeft() / SCALE_FACTOR, -bg.getTop() / SCALE_FACTOR);
            canvas.scale(1 / SCALE_FACTOR, 1 / SCALE_FACTOR);
            Paint paint = new Paint();
            paint.setFlags(PAINT_FLAG);
            canvas.drawBitmap(sourceBmp, 0, 0, paint);
            FastBlur fastBlur = new FastBlur();
            overlay = fastBlur.doBlur(overlay, RADIUS, true);
            bg.setBackground(new BitmapDrawable(activity.getResources(), overlay));
        }
    }
}
