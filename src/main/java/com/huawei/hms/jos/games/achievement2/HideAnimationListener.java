/*
 * Finishes a banner's slide-out. The animated view is set GONE first, so it does not snap back
 * into place when the animation ends and animateOut skips it from then on. The singleton then
 * removes the banner from the window.
 */
package com.huawei.hms.jos.games.achievement2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener extends AchievementFinishNotice.AnimationListenerAdapter {
    private final View view;

    private final Context context;

    final AchievementFinishNotice outer;

    HideAnimationListener(AchievementFinishNotice outer, View view, Context context) {
        outer.super();
        this.outer = outer;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        AchievementFinishNotice.getInstance().removeNoticeView(context);
    }
}
