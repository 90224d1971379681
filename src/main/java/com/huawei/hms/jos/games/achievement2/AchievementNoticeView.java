/*
 * Builds the banner content by inflating the achievement-finish layout into this FrameLayout. It
 * fills the text from a string resource that takes the achievement name as its argument.
 * getTopNoticeView hands the inner view to AchievementFinishNotice for animation.
 */
package com.huawei.hms.jos.games.achievement2;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class AchievementNoticeView extends FrameLayout
{
    private View noticeView;

    public AchievementNoticeView(final Context context, final String name)
    {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        XmlResourceParser layout = getResources().getLayout(ResourceLoaderUtil.getLayoutId("hms_game_achievement_finish"));
        // inflate with a root attaches the layout to this frame and returns the frame itself, so
        // the lookups below search the inflated children.
        View view = inflater.inflate(layout, this);
        noticeView = view.findViewById(ResourceLoaderUtil.getIdId("achievemnet_notice_view"));

        TextView achievementName = view.findViewById(
                ResourceLoaderUtil.getIdId("achievement_finish_text"));

        String nameStr = ResourceLoaderUtil.getString("hms_game_achievement_finish_notice", name);
        achievementName.setText(nameStr);
    }

    /**
     * Only this inner view slides; the frame stays in the window until it is removed.
     */
    public View getTopNoticeView()
    {
        return noticeView;
    }

}
