package com.huawei.hms.support.api.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.game.GameLoginResp;
import com.huawei.hms.support.api.entity.game.GameUserData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ServiceStandIn;

/**
 * What the older game API's tests share: the service installed, an app with its ids, an activity
 * and a connected client, as a game has before its first call.
 */
public abstract class GameApiTestSupport {
    /** The notice request of a service new enough to serve notices itself. */
    protected static final String NOTICE_URI = "core.getNotice";

    protected final HuaweiGameApi api = HuaweiGameApi.INSTANCE;

    protected Activity activity;

    protected HuaweiApiClient client;

    @Before
    public void setUpClient() {
        ServiceStandIn.reset();
        // The version most tests run against; installService can replace it with another.
        installService(60000000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        // Tests expect requests to carry "5678" and the floating button to describe itself with
        // "1234", both taken from these values.
        metaData.putString("com.huawei.hms.client.appid", "appid=1234");
        metaData.putString("com.huawei.hms.client.cpid", "cpid=5678");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        client = new HuaweiApiClient.Builder(activity).build();
        client.connect();
    }

    protected void installService(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = ServiceStandIn.PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        // Installing the same package again replaces the earlier info, which is how a test
        // switches service version mid-test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs what the SDK posted to the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entities sent to uri, in order. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> sent(String uri) {
        List<T> entities = new ArrayList<>();
        for (ServiceStandIn.Request request : ServiceStandIn.getRequests()) {
            if (request.uri.equals(uri)) {
                // The cast is unchecked: T is whatever the caller names, and a wrong choice fails
                // only where the caller uses an element.
                entities.add((T) request.entity);
            }
        }
        return entities;
    }

    /** A successful login fetches notices 2 s later on a timer thread; waits for that request. */
    protected static void awaitNoticeFetch() throws InterruptedException {
        // Polls up to 50 times at 100 ms, about 5 s, and returns without failing if no request
        // came.
        for (int i = 0; i < 50 && sent(NOTICE_URI).isEmpty(); i++) {
            Thread.sleep(100);
        }
    }

    /** Logs in with the service answering status 0 and this display name. */
    protected void logIn(String displayName) {
        GameLoginResp resp = new GameLoginResp();
        resp.playerId = "p1";
        resp.displayName = displayName;
        // The reply is set before login so the call's await sees it. The handler ignores both
        // callbacks.
        ServiceStandIn.setReply("game.login", ServiceStandIn.Reply.entity(resp));
        api.login(client, activity, 0, new GameLoginHandler() {
            @Override
            public void onResult(int retCode, GameUserData userData) {
            }

            @Override
            public void onChange() {
            }
        }).await();
    }
}
