/*
 * Login banner view. The constructor inflates a layout found by name into this frame and keeps the
 * notice view and the background view for callers. It then writes a welcome string that includes
 * the user's name into the text view.
 */
package com.huawei.hms.support.api.game.ui.topnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * The welcome banner that TopNoticeService adds as its own window after a login: a background that
 * gets the blurred screen and the player's name on it.
 */
public class FloatWindowLoginNotice extends FrameLayout {
    private View topNoticeView;

    private View backgroundView;

    public FloatWindowLoginNotice(Context context, String userName) {
        super(context);
        // The layout and ids are looked up by resource name through ResourceLoaderUtil, so
        // renaming any of these resources breaks the banner at run time. Passing this as the root
        // attaches the inflated children to this frame. inflate then returns that root, so
        // noticeLayout is this frame.
        View noticeLayout = LayoutInflater.from(context).inflate(getResources().getLayout(ResourceLoaderUtil.getLayoutId("game_login_notice")), this);
        topNoticeView = noticeLayout.findViewById(ResourceLoaderUtil.getIdId("game_login_notice_view"));
        backgroundView = noticeLayout.findViewById(ResourceLoaderUtil.getIdId("game_login_notice_background"));
        TextView text = noticeLayout.findViewById(ResourceLoaderUtil.getIdId("game_login_notice_text"));
        // The welcome text is a string resource formatted with userName.
        text.setText(ResourceLoaderUtil.getString("game_login_notice_welcome", userName));
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public View getTopNoticeView() {
        return topNoticeView;
    }
}
