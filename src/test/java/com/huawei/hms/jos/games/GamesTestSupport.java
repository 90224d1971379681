/*
 * Shared setup and helpers for the games tests. Before each subclass test, setUpGames clears
 * ServiceStandIn, builds an activity and installs the service package. It then creates both
 * account types with the same avatar uri and calls init, so every test starts with the session
 * initialised. sent reads back the last request to a call name, await waits for a task, and
 * assertFails expects a task to fail with a given status code.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import standin.ServiceStandIn;

/**
 * What the games tests share: the service installed, an activity, a signed-in account and the
 * games session initialised, as an app does before its first games call.
 */
public abstract class GamesTestSupport {
    protected Activity activity;

    /** The account of the newer calls. */
    protected AuthHuaweiId authAccount;

    /** The account of the older calls, which is also an AuthHuaweiId. */
    protected SignInHuaweiId account;

    @Before
    public void setUpGames() {
        // Resetting first keeps replies and recorded requests from a previous test out of this
        // one.
        ServiceStandIn.reset();
        PackageInfo info = new PackageInfo();
        info.packageName = ServiceStandIn.PACKAGE;
        info.versionCode = 60000000;
        info.applicationInfo = new ApplicationInfo();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The service package is installed into the activity's package manager before init runs,
        // so init finds it present.
        shadowOf(activity.getPackageManager()).installPackage(info);
        authAccount = new AuthHuaweiId(Uri.parse("content://avatars/1"));
        account = new SignInHuaweiId(Uri.parse("content://avatars/1"));
        // Requests that init sends here stay recorded, so a later sent() for the same call name
        // finds them if the test sends none of its own.
        JosApps.getJosAppsClient(activity, account).init();
    }

    /** The JSON of the last request sent to uri. */
    protected static JSONObject sent(String uri) throws JSONException {
        JSONObject json = null;
        // json is overwritten on every match, so the last request to the call name wins and
        // earlier ones are ignored.
        for (ServiceStandIn.Request request : ServiceStandIn.getRequests()) {
            if (request.uri.equals(uri)) {
                json = new JSONObject(request.json);
            }
        }
        // Finding no match at all fails the test instead of returning null.
        if (json == null) {
            throw new AssertionError("nothing sent to " + uri);
        }
        return json;
    }

    protected static <T> T await(Task<T> task) throws Exception {
        // Waits at most five seconds; if the task is still pending then, Tasks.await throws and
        // the test fails.
        return Tasks.await(task, 5, TimeUnit.SECONDS);
    }

    protected static void assertFails(int code, Task<?> task) throws Exception {
        try {
            await(task);
        } catch (ExecutionException e) {
            // A failure arrives as an ExecutionException whose cause is cast to ApiException, so
            // any other cause fails the test with a ClassCastException.
            assertEquals(code, ((ApiException) e.getCause()).getStatusCode());
            return;
        }
        // Reached only when the task succeeded.
        fail("task should have failed with " + code);
    }
}
