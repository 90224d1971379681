/*
 * Shows one achievement-finished banner at a time in an activity's window. show checks its input,
 * removes any banner still up, builds the window layout parameters and a new
 * AchievementNoticeView, then posts to the main looper to add the view and start the slide-in. The
 * listeners carry the rest of the chain: ShowAnimationListener waits two seconds and calls
 * animateOut, and HideAnimationListener hides the view and calls removeNoticeView. The aNoticeView
 * field is the state all these steps share; show replaces it and removeNoticeView clears it.
 */
package com.huawei.hms.jos.games.achievement2;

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

import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.log.HMSLog;

public class AchievementFinishNotice {
    private static final String TAG = "AchievementFinishNotice";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares one aNoticeView.
     */
    private static AchievementFinishNotice achievementFinishNotice = new AchievementFinishNotice();

    /**
     * The banner this singleton currently owns, or null when none is up. It is set only by show
     * and cleared only by removeNoticeView, including when removal fails.
     */
    private AchievementNoticeView aNoticeView;

    /**
     * Whether the activity of the latest show call was in portrait.
     */
    private boolean portrait;

    /**
     * An AnimationListener with empty callbacks, so subclasses override only what they need.
     * Because it is a non-static inner class, subclasses must build it with outer.super().
     */
    public class AnimationListenerAdapter implements Animation.AnimationListener
    {
        @Override
        public void onAnimationStart(Animation anim) {}

        @Override
        public void onAnimationEnd(Animation anim) {}

        @Override
        public void onAnimationRepeat(Animation anim) {}
    }

    public static AchievementFinishNotice getInstance()
    {
        return achievementFinishNotice;
    }

    /**
     * add the notice view to the window of the activity
     * @param activity activity in which the notice is shown
     * @param name achievement name in this activity
     */
    public void show(final Activity activity, String name)
    {
        // An empty or null name is logged and turned into an empty string, so the banner is still
        // shown and the text resource receives an empty name.
        if (TextUtils.isEmpty(name))
        {
            HMSLog.e(TAG, "achievementName is null");
            name = "";
        }

        // An invalid activity returns before any earlier banner is touched, so a banner already up
        // stays until its own animations remove it.
        if ((activity == null)
                || activity.isFinishing()
                || activity.isDestroyed())
        {
            HMSLog.e(TAG, "activity is invalid");
            return;
        }

        // A banner still up from an earlier call is removed at once, without its slide-out,
        // through this activity's window manager.
        if (aNoticeView != null)
        {
            HMSLog.e(TAG, "achievementNotice is not null");
            removeNoticeView(activity);
        }

        try
        {
            // set properties for achievement notice view
            final LayoutParams achievementFinishNoticeParams = createLayoutParams(activity);
            // aNoticeView points at the new banner before the posted add runs, and the runnable
            // compares against it.
            aNoticeView = new AchievementNoticeView(activity, name);
            achievementFinishNoticeParams.gravity = Gravity.START | Gravity.TOP;
            // Offsets are in dp and converted to pixels. With START|TOP the banner sits 8 dp from
            // the leading edge and 24 dp from the top, or 32 dp in portrait.
            achievementFinishNoticeParams.x = GameReportInfo.dipToPx(activity, 8);
            achievementFinishNoticeParams.y = GameReportInfo.dipToPx(activity, 24);

            // remember the orientation, and then add the notice view to the window
            portrait = activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;

            // the offset uses the orientation of this call
            if (portrait)
            {
                achievementFinishNoticeParams.y = GameReportInfo.dipToPx(activity, 32);
            }

            final WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);

            // These final copies let the runnable see this call's view even if a later show has
            // already reassigned aNoticeView.
            final AchievementNoticeView noticeView = aNoticeView;
            final View topNoticeView = noticeView.getTopNoticeView();
            // The add and the slide-in are posted to the main looper so they run on the UI thread
            // whichever thread called show. The banner therefore appears on a later turn of that
            // loop, not during this call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A banner replaced by a later show before this ran is not added.
                    if (wm != null && noticeView == aNoticeView) {
                        wm.addView(noticeView, achievementFinishNoticeParams);
                        animateIn(activity, topNoticeView);
                    }
                }
            });
        }
        catch (Throwable throwable)
        {
            // On any failure the half-built banner is hidden. removeNoticeView then tries to take
            // it off the window and always clears aNoticeView, so the next show starts from an
            // empty slot.
            HMSLog.e(TAG, "show Async achievementNotice exception");
            if (aNoticeView != null)
            {
                aNoticeView.setVisibility(View.GONE);
            }
            removeNoticeView(activity);
        }
    }

    /**
     * Slides the inner notice view in from the left, starting one own width off to the left and
     * ending at its laid-out place, over 500 ms and speeding up as it goes. If either argument is
     * null there is no animation, so no slide-out gets scheduled.
     */
    private void animateIn(final Context context, final View topNoticeView)
    {
        if ((context != null) && (topNoticeView != null))
        {
            HMSLog.i(TAG, "showAchievementNotice start.");

            // show animation
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateInterpolator());

            animation.setAnimationListener(new ShowAnimationListener(this, context, topNoticeView));

            topNoticeView.startAnimation(animation);
        }
    }

    /**
     * Picks the window type by API level and context. From Android O with an Activity, which show
     * always passes, the banner is an application window in translucent format. Otherwise it is a
     * toast-type window with FLAG_NOT_TOUCH_MODAL in transparent format. Both are wrap-content,
     * laid out in screen and not focusable, so the game keeps input focus.
     */
    private LayoutParams createLayoutParams(final Context context)
    {
        final LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (context instanceof Activity)
            {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                        LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            }
            else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_TOAST,
                        LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                LayoutParams.FLAG_NOT_FOCUSABLE |
                                LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSPARENT);
            }
        }
        else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_TOAST,
                    LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            LayoutParams.FLAG_NOT_FOCUSABLE |
                            LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSPARENT);
        }
        return params;
    }

    /**
     * The reverse of animateIn: slides from the laid-out place to one own width left over 500 ms.
     * A null or GONE view is skipped, so a view already hidden is not animated again. When the
     * animation ends, HideAnimationListener removes the banner.
     */
    final void animateOut(final Context context, final View topNoticeView)
    {
        if ((topNoticeView != null) && (topNoticeView.getVisibility() != View.GONE))
        {
            HMSLog.i(TAG, "hideAchievementNotice start.");

            // hide animation
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateInterpolator());

            animation.setAnimationListener(new HideAnimationListener(this, topNoticeView, context));

            topNoticeView.startAnimation(animation);
        }
    }

    /**
     * Removes whichever banner aNoticeView currently holds, using the given context's window
     * manager. It does nothing when the context is null or no banner is held.
     */
    final void removeNoticeView(final Context context)
    {
        if ((context != null) && (aNoticeView != null))
        {
            try
            {
                // remove the notice view from the window
                final WindowManager wm =
                        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null)
                {
                    wm.removeView(aNoticeView);
                }
            }
            catch (Exception ex)
            {
                // WindowManager.removeView throws for a view that is not attached, for example one
                // whose posted add has not run yet. That case is only logged.
                HMSLog.e(TAG, "remove achievementNotice exception");
            }
            finally
            {
                // Cleared in finally so that a failed removal still frees the slot for the next
                // show.
                aNoticeView = null;
            }
        }
    }
}
