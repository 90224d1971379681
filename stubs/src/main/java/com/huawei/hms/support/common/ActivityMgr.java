// Replaces the vendor's base library (com.huawei.hms.support.common): the app's current activity, from lifecycle callbacks.
package com.huawei.hms.support.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public enum ActivityMgr implements Application.ActivityLifecycleCallbacks {
    INST;

    private Application application;

    private Activity currentActivity;

    public synchronized void init(Application app) {
        if (app != null && application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
