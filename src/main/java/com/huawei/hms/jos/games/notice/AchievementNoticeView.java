/*
 * A FrameLayout holding the achievement banner: it inflates the banner layout into itself, keeps
 * the bar that AchievementFinishNotice animates, and sets the notice text with the achievement
 * name filled into a string resource. Layout, view and string ids are resolved by name through
 * ResourceLoaderUtil at run time.
 */
package com.huawei.hms.jos.games.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class AchievementNoticeView extends FrameLayout {
    /**
     * 成就完成悬浮条
     */
    private View topNoticeView;

    public AchievementNoticeView(Context context, String achievement) {
        super(context);
        LayoutInflater layoutInf = LayoutInflater.from(context);
        int layoutId = ResourceLoaderUtil.getLayoutId("hms_game_achievement_finish");
        // Inflating with this view as root attaches the layout and returns the root, so
        // noticeLayout is this view itself.
        View noticeLayout = layoutInf.inflate(getResources().getLayout(layoutId), this);

        int noticeId = ResourceLoaderUtil.getIdId("achievemnet_notice_view");
        topNoticeView = noticeLayout.findViewById(noticeId);

        int finishTextId = ResourceLoaderUtil.getIdId("achievement_finish_text");
        TextView featuredText = noticeLayout.findViewById(finishTextId);
        // The achievement name is passed as the single format argument of the notice string.
        String value = ResourceLoaderUtil.getString("hms_game_achievement_finish_notice", new Object[] {achievement});
        featuredText.setText(value);
    }

    public View getTopNoticeView() {
        return topNoticeView;
    }
}
