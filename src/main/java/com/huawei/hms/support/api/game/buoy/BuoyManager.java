/*
 * Keeps one process-wide instance holding an activity and a config built from init's arguments,
 * and hands both to c.a() on show. init must run before show; without it, or once the activity is
 * finishing, show does nothing. The nested listener forwards events to analytics and answers
 * lookups from shared preferences. A close callback tells GameSessionManager.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;

import com.huawei.appmarket.component.buoycircle.a.a;
import com.huawei.appmarket.component.buoycircle.a.b;
import com.huawei.appmarket.component.buoycircle.a.d;
import com.huawei.appmarket.component.buoycircle.impl.d.c;
import com.huawei.hms.support.api.game.common.session.GameSessionManager;
import com.huawei.hms.support.api.game.util.SharedPrefsStore;
import com.huawei.hms.support.hianalytics.HiAnalyticsUtil;

public class BuoyManager {
    private static BuoyManager instance;
    private Activity activity;
    private a buoyConfig;
    /**
     * Neither show nor hide changes this flag; only setShown does.
     */
    private boolean shown = false;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized BuoyManager getInstance() {
        if (instance == null) {
            instance = new BuoyManager();
        }
        return instance;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * A later call replaces both the activity and the config.
     */
    public void init(Activity activity, String clientID, String appName, String clientSecret) {
        this.activity = activity;
        buoyConfig = new a.a_2()
                .a(clientID)
                .c(clientSecret)
                .b(appName)
                .d(String.valueOf(40000300))
                .a();
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Each call registers new listener and callback objects.
        c.a().a(activity, buoyConfig);
        c.a().a(new BuoyEventListener());
        c.a().a(new BuoyCloseCallback());
    }

    public void initAndShow(Activity activity, String clientID, String appName, String clientSecret) {
        init(activity, clientID, appName, clientSecret);
        show();
    }

    public void hide() {
        c.a().b();
    }

    private static class BuoyCloseCallback implements d {
        @Override
        public void a() {
            GameSessionManager.getInstance().onBuoyClosed(null);
        }
    }

    /**
     * Non-static, so it reads the activity field as it is at event time, which is the one from the
     * latest init.
     */
    private class BuoyEventListener implements b {
        @Override
        public void a(String keyType, String reportData) {
            HiAnalyticsUtil.getInstance().onBuoyEvent(activity, keyType, reportData);
        }
        @Override
        public String a(String key) {
            // For key "42" this reads the preference "hms.game.sp.playerId.42" through the held
            // activity.
            return SharedPrefsStore.getInstance().getString(activity, "hms.game.sp.playerId."+key);
        }
    }
}
