package com.huawei.hms.support.api.game.common.notice;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hms.support.api.game.util.GameReportInfo;
import com.huawei.hms.support.log.HMSLog;

/**
 * The player's display name, shown for 2000 ms in a window at the top of the game's activity.
 */
public final class DisplayNameNotice {
    private static final String TAG = "DisplayNameNotice";

    private static final DisplayNameNotice INSTANCE = new DisplayNameNotice();

    private TextView noticeView;

    public static DisplayNameNotice getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String displayName) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            HMSLog.e(TAG, "activity is invalid");
            return;
        }
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        remove(windowManager);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = GameReportInfo.dipToPx(activity, 24);
        final TextView view = new TextView(activity);
        int padding = GameReportInfo.dipToPx(activity, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(0xCC333333);
        view.setTextColor(0xFFFFFFFF);
        view.setText(displayName);
        try {
            windowManager.addView(view, params);
            noticeView = view;
        } catch (RuntimeException e) {
            HMSLog.e(TAG, "show displayName notice exception");
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noticeView == view) {
                    remove(windowManager);
                }
            }
        }, 2000);
    }

    private void remove(WindowManager windowManager) {
        if (noticeView == null) {
            return;
        }
        try {
            windowManager.removeView(noticeView);
        } catch (RuntimeException e) {
            HMSLog.e(TAG, "remove displayName notice exception");
        } finally {
            noticeView = null;
        }
    }
}
