/*
 * Runs app-level game client calls as background tasks. getAppId reads the app ID from the stored
 * application context on a worker thread. Both popup-position setters take a gravity but never use
 * it; they complete with a null result through a shared no-op callable.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.Util;

import java.util.concurrent.Callable;

final class GamesClientImpl extends GamesBaseClientImpl implements GamesClient
{
    /**
     * Always set to an application context, whichever constructor ran; getAppId's callable reads
     * it off the calling thread.
     */
    private Context appContext;

    public GamesClientImpl(Activity activity, AuthHuaweiId authHuaweiId)
    {
        super(activity, authHuaweiId);
        this.appContext = activity.getApplicationContext();
    }

    public GamesClientImpl(Context appContext, AuthHuaweiId authHuaweiId)
    {
        super(appContext, authHuaweiId);
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public Task<String> getAppId()
    {
        return Tasks.callInBackground(new Callable<String>()
        {

            @Override
            public String call() throws Exception
            {
                return Util.getAppId(appContext);
            }
        }
        );
    }

    @Override
    public Task<Void> setPopupsPosition(int gravity)
    {
        // The gravity argument is ignored; the task just succeeds with null.
        return Tasks.callInBackground(new EmptyVoidCallable());
    }

    @Override
    public Task<Void> setGravityForPopups(int gravity)
    {
        return Tasks.callInBackground(new EmptyVoidCallable());
    }

    /**
     * Static, so it keeps no reference to the enclosing client. Returning null lets a Task<Void>
     * complete successfully.
     */
    private static class EmptyVoidCallable implements Callable<Void>
    {

        @Override
        public Void call() throws Exception
        {
            return null;
        }
    }
}
