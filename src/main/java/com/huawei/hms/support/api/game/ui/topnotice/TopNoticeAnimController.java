/*
 * Slides a notice view down into place, keeps it there for a fixed time, then slides it back up
 * and removes its window. showLoginNotice starts the enter animation. When that ends, a delayed
 * task calls hideTopNotice, whose exit animation ends by hiding the view and asking
 * TopNoticeService to remove the login notice window with the same context. The delayed task is
 * posted to a Handler created on the thread that delivers the animation end, so that thread must
 * have a Looper.
 */
package com.huawei.hms.support.api.game.ui.topnotice;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.huawei.hms.support.log.HMSLog;

public class TopNoticeAnimController {
    private static final String TAG = TopNoticeAnimController.class.getSimpleName();

    /**
     * Used for both the enter and the exit slide, so a full cycle takes 500 + 2000 + 500 ms.
     */
    private static final long ENTER_DURATION_TIME = 500;

    public static final long NOTICE_SHOW_TIME = 2000;

    private static final long VIDEO_SHOW_TIME = 3000;

    private static TopNoticeAnimController instance = new TopNoticeAnimController();

    public static TopNoticeAnimController getInstance() {
        return instance;
    }

    private TopNoticeAnimController() {
    }

    public void showLoginNotice(final Context context, final View topNoticeView) {
        if (context == null || topNoticeView == null) {
            return;
        }
        HMSLog.i(TAG, "showLoginNotice start.");

        // Moves vertically from one view height above its place (-1.0 relative to itself) down to
        // its laid-out place; x stays 0.
        TranslateAnimation enter = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        enter.setDuration(ENTER_DURATION_TIME);
        enter.setInterpolator(new AccelerateInterpolator());
        enter.setAnimationListener(new BuoyAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // A Handler made without a Looper argument binds to the current thread's Looper;
                // the hide runs 2000 ms after the slide-in finishes.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTopNotice(context, topNoticeView);
                    }
                }, NOTICE_SHOW_TIME);
            }
        });
        topNoticeView.startAnimation(enter);
    }

    public void hideTopNotice(final Context context, final View topNoticeView) {
        // A view that is already GONE has been hidden, so no second exit animation is started.
        if (topNoticeView == null || topNoticeView.getVisibility() == View.GONE) {
            return;
        }
        HMSLog.i(TAG, "hideTopNotice start.");

        TranslateAnimation exit = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        exit.setDuration(ENTER_DURATION_TIME);
        exit.setInterpolator(new AccelerateInterpolator());
        exit.setAnimationListener(new BuoyAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set first so that a later hideTopNotice returns early. The incoming
                // context is forwarded so that removal uses the same context TopNoticeService
                // chose when adding the window.
                topNoticeView.setVisibility(View.GONE);
                TopNoticeService.getInstance().removeLoginNotice(context);
            }
        });
        topNoticeView.startAnimation(exit);
    }

    /**
     * Empty listener, so the anonymous subclasses above override only onAnimationEnd.
     */
    public class BuoyAnimListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
