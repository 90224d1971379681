/*
 * Exposes a bound IGameService that shows notices over the app's current activity, but only when
 * the calling uid maps to the package "com.huawei.hwid"; any other caller is logged and ignored.
 * Achievement notices are shown straight away with the activity InnerActivityManager reports.
 * Display-name notices are posted to the main looper and wait for an activity that is non-null,
 * not destroyed and not finishing. The retry runnable, the Handler and isActivityValid work
 * together on the main thread.
 */
package com.huawei.hms.jos.games.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.huawei.hms.jos.IGameService;
import com.huawei.hms.jos.games.achievement2.AchievementFinishNotice;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.support.api.game.common.notice.DisplayNameNotice;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.StringUtil;

public class GameService extends Service {

    private static final String TAG = "GameService";

    GameServiceBinder binder = new GameServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private class GameServiceBinder extends IGameService.Stub {
        @Override
        public void showUnlockAchievement(String appId, String achievement) {
            // The package name comes from the caller's uid, so the check holds whatever package
            // the caller claims.
            String packageName = getApplicationContext().getPackageManager()
                    .getNameForUid(Binder.getCallingUid());
            if (!"com.huawei.hwid".equals(packageName)) {
                HMSLog.i(TAG, "calling packageName:" + packageName);
                return;
            }

            Activity activity = InnerActivityManager.get().getCurrentActivity();
            AchievementFinishNotice.getInstance()
                    .show(activity, achievement);
        }

        @Override
        public void showDisplayName(final String displayName) {
            String packageName = getApplicationContext().getPackageManager()
                    .getNameForUid(Binder.getCallingUid());
            if (!"com.huawei.hwid".equals(packageName)) {
                HMSLog.i(TAG, "calling packageName:" + packageName);
                return;
            }
            HMSLog.i(TAG, "show displayName:" + displayName);
            // Binder methods run on binder threads, so the main-looper Handler moves the UI work
            // onto the main thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            // Wait for a usable activity, retrying up to 5 times at 100 ms intervals.
            handler.post(new Runnable() {
                // Each request's runnable counts its own failed attempts.
                private int retryCount;

                @Override
                public void run() {
                    // Trace: runs at 0, 100, 200, 300 and 400 ms each fail and raise the count to
                    // 5, so the run at about 500 ms exits without checking again; that is five
                    // checks in all.
                    if (retryCount >= 5) {
                        handler.removeCallbacks(this);
                        return;
                    }
                    Activity activity = InnerActivityManager.get().getCurrentActivity();
                    if (isActivityValid(activity)) {
                        DisplayNameNotice.getInstance().show(activity, displayName);
                        handler.removeCallbacks(this);
                    } else {
                        // The next post cannot run before this run returns on the same thread, so
                        // the increment after it is still seen.
                        handler.postDelayed(this, 100);
                        retryCount++;
                    }
                }
            });
        }
    }

    /**
     * Logs each outcome, so every failed retry leaves an error line.
     */
    private boolean isActivityValid(Activity activity) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            HMSLog.i(TAG, "activity is valid: " + StringUtil.objDesc(activity));
            return true;
        } else {
            HMSLog.e(TAG, "activity is invalid: " + StringUtil.objDesc(activity));
            return false;
        }
    }
}
