/*
 * Shows a short banner announcing a finished achievement, as a window added through the given
 * activity's WindowManager. showAchievementFinishNotice removes any banner still present, builds
 * the layout params and an AchievementNoticeView, and posts to the main thread to add the view and
 * start a 500 ms slide-in. When the slide-in ends, a 2000 ms delay is followed by a 500 ms
 * slide-out, after which the bar is hidden and the window removed. The single instance holds the
 * current view in achievementNotice; the posted task compares against it to skip a superseded
 * banner, and removeAchievementNotice clears it.
 */
package com.huawei.hms.jos.games.notice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.log.HMSLog;

/**
 * 成就完成通知栏
 */
public class AchievementFinishNotice {
    private static final String TAG = "AchievementFinishNotice";
    /**
     * 提示悬浮窗在屏幕上停留时间
     */
    private static final long NOTICE_SHOW_TIME = 2000;
    /**
     * 提示悬浮窗进入和退出屏幕所需要的时间
     */
    private static final long ENTER_DURATION_TIME = 500;
    /**
     * 通知内容
     */
    private AchievementNoticeView achievementNotice;

    /**
     * Eagerly created; because achievementNotice lives on this one instance, at most one banner is
     * tracked at a time.
     */
    private static AchievementFinishNotice instance = new AchievementFinishNotice();

    /**
     * 是否为竖屏
     */
    private boolean isPortrait;

    public static AchievementFinishNotice getInstance() {
        return instance;
    }

    /**
     * 显示成就完成通知窗口
     */
    public void showAchievementFinishNotice(final Activity activity, final String achievement) {
        String achievementName;
        // An empty name still shows a banner, with an empty string placed into the notice text.
        if (TextUtils.isEmpty(achievement)) {
            HMSLog.e(TAG, "achievementName is null");
            achievementName = "";
        } else {
            achievementName = achievement;
        }

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            HMSLog.e(TAG, "activity is invalid");
            return;
        }

        // A banner still on screen is removed before the new one is built; the removal uses this
        // call's activity to reach a WindowManager.
        if (achievementNotice != null) {
            HMSLog.e(TAG, "achievementNotice is not null");
            removeAchievementNotice(activity);
        }

        try {
            final WindowManager.LayoutParams achievementNoticeParams = getLayoutParam(activity);
            achievementNotice = new AchievementNoticeView(activity, achievementName);
            // Anchored at the top start corner, 8dp in and 24dp down in landscape, 32dp down in
            // portrait.
            achievementNoticeParams.gravity = Gravity.TOP | Gravity.START;
            achievementNoticeParams.x = Utils.dp2Px(activity, 8f);
            achievementNoticeParams.y = Utils.dp2Px(activity, 24f);
            isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                achievementNoticeParams.y = Utils.dp2Px(activity, 32f);
            }

            final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            final AchievementNoticeView noticeView = achievementNotice;
            final View topNoticeView = noticeView.getTopNoticeView();
            // Adding the view is posted to the main looper so the window work happens on the UI
            // thread, while the view itself is built on the calling thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A notice replaced by a later show before this ran is not added.
                    if (windowManager != null && noticeView == achievementNotice) {
                        windowManager.addView(noticeView, achievementNoticeParams);
                        // The slide-in starts only after the view is attached to the window.
                        showAchievementNotice(activity, topNoticeView);
                    }
                }
            });
        } catch (Throwable e) {
            // On any failure the half-built banner is hidden and removed; removeAchievementNotice
            // catches the error a never-added view raises and still clears the field.
            HMSLog.e(TAG, "show Async achievementNotice exception");
            if (achievementNotice != null) {
                achievementNotice.setVisibility(View.GONE);
            }
            removeAchievementNotice(activity);
        }
    }

    /**
     * 显示通知详情
     */
    private void showAchievementNotice(final Context context, final View topNoticeView) {
        if (context == null || topNoticeView == null) {
            return;
        }

        HMSLog.i(TAG, "showAchievementNotice start.");

        // Moves X from one own width to the left (-1) to its place (0) with Y fixed, so the bar
        // slides in from the left edge.
        final TranslateAnimation enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        enterAnimation.setDuration(ENTER_DURATION_TIME);
        enterAnimation.setInterpolator(new AccelerateInterpolator());
        enterAnimation.setAnimationListener(new BuoyAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Animation callbacks run on the UI thread, so this Handler binds to that looper
                // and the delayed hide runs there too.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideAchievementNotice(context, topNoticeView);
                    }
                }, NOTICE_SHOW_TIME);
            }
        });

        topNoticeView.startAnimation(enterAnimation);
    }

    /**
     * 隐藏通知详情
     */
    private void hideAchievementNotice(final Context context, final View topNoticeView) {
        if (topNoticeView == null) {
            return;
        }

        // A bar already set to GONE is neither animated again nor removed here.
        if (topNoticeView.getVisibility() != View.GONE) {
            HMSLog.i(TAG, "hideAchievementNotice start.");
            TranslateAnimation exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f);
            exitAnimation.setDuration(ENTER_DURATION_TIME);
            exitAnimation.setInterpolator(new AccelerateInterpolator());
            exitAnimation.setAnimationListener(new BuoyAnimListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is hidden before removal so it does not flash back at its start
                    // position once the exit animation ends.
                    topNoticeView.setVisibility(View.GONE);

                    AchievementFinishNotice.getInstance().removeAchievementNotice(context);
                }
            });

            topNoticeView.startAnimation(exitAnimation);
        }
    }

    /**
     * Empty implementation so the listeners above need only override onAnimationEnd.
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

    private WindowManager.LayoutParams getLayoutParam(Context context) {
        // From Android O, an activity context gets an application window attached to that
        // activity, focusless and without FLAG_NOT_TOUCH_MODAL; other contexts and older releases
        // get a toast-type window that also passes outside touches through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context instanceof Activity) {
                return new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            }
            return new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST, LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSPARENT);

        } else {
            return new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
        }
    }

    /**
     * Does nothing for a null context or when no banner is tracked; the finally clears the field
     * even if removeView throws, so a failed removal cannot block the next banner.
     */
    private void removeAchievementNotice(Context context) {
        if (context != null && achievementNotice != null) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.removeView(achievementNotice);
                }
            } catch (Exception e) {
                HMSLog.e(TAG, "remove achievementNotice exception");
            } finally {
                achievementNotice = null;
            }
        }
    }
}
