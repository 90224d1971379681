package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.utils.Util;

import java.util.concurrent.Callable;

/**
 * Keeps the application context so the background callables below reference it rather than the
 * Activity passed in.
 */
final class GamesClientImpl extends GamesBaseClientImpl implements GamesClient {

    private Context mBaseContext;

    public GamesClientImpl(Activity activity, SignInHuaweiId id) {
        super(activity, id);
        this.mBaseContext = activity.getApplicationContext();
    }

    public GamesClientImpl(Context appContext, SignInHuaweiId id) {
        super(appContext, id);
        this.mBaseContext = appContext.getApplicationContext();
    }

    @Override
    public Task<String> getAppId() {
        // Runs on a background thread; the task result is whatever Util.getAppId returns for the
        // application context.
        return Tasks.callInBackground(new Callable<String>() {
            @Override
            public String call() {
                return Util.getAppId(mBaseContext);
            }
        });
    }

    @Override
    public Task<Void> setGravityForPopups(int gravity) {
        return Tasks.callInBackground(new GamesClientCallable());
    }

    private static class GamesClientCallable implements Callable<Void> {

        @Override
        public Void call() throws Exception {
            return null;
        }
    }
}
