/*
 * Keeps one process-wide activity reference set by callers and returns it while it is still live.
 * When it is null, finishing or destroyed, the activity from ActivityMgr is returned instead.
 */
package com.huawei.hms.jos.games.maneger;

import android.app.Activity;

import com.huawei.hms.support.common.ActivityMgr;

/**
 *    Activity管理类
 */
public class InnerActivityManager {
    private static InnerActivityManager instance;

    /**
     * 当前Activity
     */
    private Activity currentActivity;

    synchronized public static InnerActivityManager get() {
        if (null == instance) {
            instance = new InnerActivityManager();
        }
        return instance;

    }

    /**
     * 设置当前Activity
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }


    /**
     * 获取当前Activity，优先使用已设置的Activity
     * 如果其无效则使用 ActivityMgr
     */
    public Activity getCurrentActivity() {
        // The stale reference is kept, not cleared, when falling back; calling
        // setCurrentActivity(null) forces the fallback.
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return ActivityMgr.INST.getCurrentActivity();
        }
        return currentActivity;
    }

}
