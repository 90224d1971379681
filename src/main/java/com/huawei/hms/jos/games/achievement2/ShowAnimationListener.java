/*
 * Chains the slide-out to the slide-in. When the slide-in ends it schedules animateOut two seconds
 * later, so a banner spends about 500 ms sliding in, 2000 ms still and 500 ms sliding out.
 */
package com.huawei.hms.jos.games.achievement2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener extends AchievementFinishNotice.AnimationListenerAdapter
{
    final Context context;

    final View view;

    final AchievementFinishNotice outer;

    ShowAnimationListener(AchievementFinishNotice outer, final Context context, final View view) {
        outer.super();
        this.outer = outer;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // new Handler() binds to the calling thread's looper. Animation callbacks arrive on the UI
        // thread, so the delayed call runs there too.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                outer.animateOut(context, view);
            }
        }, 2000);
    }
}
