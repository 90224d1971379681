/*
 * Singleton over TopNoticeService that keeps no state between calls. show passes the activity and
 * the name straight to showLoginNotice.
 */
package com.huawei.hms.support.api.game.common.notice;

import android.app.Activity;

import com.huawei.hms.support.api.game.ui.topnotice.TopNoticeService;

/**
 * The player's display name at the top of the game's activity: the same notice the login shows.
 */
public final class DisplayNameNotice {
    private static final DisplayNameNotice INSTANCE = new DisplayNameNotice();

    public static DisplayNameNotice getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String displayName) {
        TopNoticeService.getInstance().showLoginNotice(activity, displayName);
    }
}
