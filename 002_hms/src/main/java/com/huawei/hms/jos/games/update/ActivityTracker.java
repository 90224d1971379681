package com.huawei.hms.jos.games.update;

import android.app.Activity;

import com.huawei.hms.jos.games.maneger.InnerActivityManager;

/**
 * The activity the games clients were last created on. The state lives in InnerActivityManager, so
 * both generations of the games code see the same activity.
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        InnerActivityManager.get().setCurrentActivity(activity);
    }

    public Activity getCurrentActivity() {
        return InnerActivityManager.get().getCurrentActivity();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }
}
