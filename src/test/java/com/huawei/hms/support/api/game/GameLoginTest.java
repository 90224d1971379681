/*
 * Runs the game login call end to end under Robolectric. Each test queues the reply for
 * game.login, calls api.login with a handler that records every result, runs the main looper with
 * idle(), and then checks three things: the requests sent, what the handler recorded, and any
 * BridgeActivity that was started. Replies that open a screen (a login screen or a protocol page)
 * are followed through that bridge by delivering a result to it. The After hook reads the recorded
 * lists, so a test that ends in an authorised login also waits for the delayed notice fetch.
 */
package com.huawei.hms.support.api.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.support.api.entity.game.GameLoginRequest;
import com.huawei.hms.support.api.entity.game.GameLoginResp;
import com.huawei.hms.support.api.entity.game.GameNoticeResp;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.game.ui.sysobs.SystemManager;
import com.huawei.hms.support.api.game.ui.sysobs.SystemObserver;
import com.huawei.hms.support.api.game.ui.topnotice.FloatWindowLoginNotice;
import com.huawei.hms.support.api.game.util.GameStorage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class GameLoginTest extends GameApiTestSupport {
    /**
     * The handler fills codes and players with one entry per onResult call, so the two lists line
     * up by index and order matters in the List.of checks. A failed or refused login leaves null
     * in players.
     */
    private final List<Integer> codes = new ArrayList<>();

    private final List<GameUserData> players = new ArrayList<>();

    private final GameLoginHandler handler = new GameLoginHandler() {
        @Override
        public void onResult(int retCode, GameUserData userData) {
            codes.add(retCode);
            players.add(userData);
        }

        @Override
        public void onChange() {
        }
    };

    /**
     * Fixes the player fields (p1, sign, level 7, ts 42) that the tests read back from
     * GameUserData; only the status, display name and next-screen Intent vary. Note that
     * playerSSign comes back as getGameAuthSign.
     */
    private static GameLoginResp reply(int statusCode, String displayName, Intent playerIntent) {
        GameLoginResp resp = new GameLoginResp();
        resp.statusCode = statusCode;
        resp.playerId = "p1";
        resp.displayName = displayName;
        resp.playerSSign = "sign";
        resp.playerLevel = 7;
        resp.ts = "42";
        resp.playerIntent = playerIntent;
        return resp;
    }

    /** A successful login fetches notices 2 s later on a timer; wait for it so it stays in its test. */
    @After
    public void waitForNoticeFetch() throws InterruptedException {
        // Waits only when some code was 0 and the last player recorded is authorised. Reading the
        // last entry covers the auth-step test, whose first player has isAuth 0 and second has 1;
        // the null check skips refused logins, which record null.
        if (codes.contains(0) && players.get(players.size() - 1) != null && players.get(players.size() - 1).getIsAuth() == 1) {
            awaitNoticeFetch();
        }
    }

    /** The bridge activity the SDK started last, created as the system would. */
    private BridgeActivity startedBridge() {
        // getNextStartedActivity consumes the Intent. Building the activity with setup() runs
        // BridgeActivity.onCreate, which creates the delegate class named in the extras, so the
        // delegate can start its own screen for a result.
        Intent bridge = shadowOf(activity).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        return Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
    }

    @Test
    public void loginGivesThePlayerShowsWelcomeAndFetchesNotices() throws Exception {
        ServiceStandIn.setReply("game.login", Reply.entity(reply(0, "Ann", null)));
        assertEquals(0, api.login(client, activity, 1, handler).await().getStatus().getStatusCode());

        // isForceLogin echoes the third argument passed to login (1 here), while flag 0 marks a
        // first, plain login.
        GameLoginRequest request = this.<GameLoginRequest>sent("game.login").get(0);
        assertEquals(0, request.flag);
        assertEquals("5678", request.cpID);
        assertEquals("3.0.3.300", request.hmsSdkVersionName);
        assertEquals(1, request.isForceLogin);
        assertEquals(List.of(0), codes);
        GameUserData player = players.get(0);
        assertEquals(1, player.getIsAuth());
        assertEquals("p1", player.getPlayerId());
        assertEquals("Ann", player.getDisplayName());
        assertEquals("sign", player.getGameAuthSign());
        assertEquals(7, player.getPlayerLevel());
        assertEquals("42", player.getTs());
        // The player id is also saved through GameStorage under this key; GameStorageTest shows
        // that the stored form is encoded.
        assertEquals("p1", GameStorage.getInstance().getSecretString(activity, "hms.game.sp.playerId.1234"));

        // After idle() the welcome notice is among the shadow window manager's views; the loop
        // keeps the last FloatWindowLoginNotice found. Its second child shows the display name, so
        // "Ann" gives "Welcome, Ann".
        idle();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        FloatWindowLoginNotice notice = null;
        for (View view : windows.getViews()) {
            if (view instanceof FloatWindowLoginNotice) {
                notice = (FloatWindowLoginNotice) view;
            }
        }
        assertEquals("Welcome, Ann", ((TextView) ((ViewGroup) notice.getTopNoticeView()).getChildAt(1)).getText().toString());

        // The notice must leave the window within 4 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(!windows.getViews().contains(notice));

        awaitNoticeFetch();
        assertEquals(1, sent(NOTICE_URI).size());
    }

    @Test
    public void authStepReportsThePlayerThenLogsInAgain() {
        // login sends its first request before returning, so the 7007 reply is used once.
        // Switching the reply to 0 now makes the follow-up request, sent during idle(), succeed.
        ServiceStandIn.setReply("game.login", Reply.entity(reply(7007, "Ann", null)));
        api.login(client, activity, 0, handler);
        ServiceStandIn.setReply("game.login", Reply.entity(reply(0, "Ann", null)));
        idle();

        // The follow-up carries flag 1 and p1 from the 7007 reply. The handler hears 0 twice:
        // first with an unauthorised player (isAuth 0), then with the authorised one.
        List<GameLoginRequest> requests = sent("game.login");
        assertEquals(2, requests.size());
        assertEquals(1, requests.get(1).flag);
        assertEquals("p1", requests.get(1).playerId);
        assertEquals(List.of(0, 0), codes);
        assertEquals(0, players.get(0).getIsAuth());
        assertEquals(1, players.get(1).getIsAuth());
        assertEquals("Ann", players.get(1).getDisplayName());
    }

    @Test
    public void loginScreenResultFinishesTheLogin() {
        // A 7000 reply carrying a screen Intent gives the handler nothing yet; the login waits for
        // that screen's result, which the bridge starts for a result.
        Intent loginScreen = new Intent("service.LOGIN");
        ServiceStandIn.setReply("game.login", Reply.entity(reply(7000, null, loginScreen)));
        api.login(client, activity, 0, handler);
        idle();
        assertTrue(codes.isEmpty());

        BridgeActivity bridge = startedBridge();
        ShadowActivity.IntentForResult screen = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals("service.LOGIN", screen.intent.getAction());
        // The result's extras carry the player fields by name and become the GameUserData checked
        // below.
        Intent result = new Intent().putExtra("code", 0).putExtra("playerId", "p2").putExtra("displayName", "Bob")
                .putExtra("playerLevel", 3).putExtra("playerSign", "s2").putExtra("ts", "43");
        List<Integer> seen = new ArrayList<>();
        // The observer unregisters itself inside the callback so it stays registered for this one
        // report only.
        SystemManager.getSystemNotifier().registerObserver(new SystemObserver() {
            @Override
            public void onSystemStatusChanged(int statusCode, Intent data) {
                seen.add(statusCode);
                SystemManager.getSystemNotifier().unRegisterObserver(this);
            }
        });
        // Delivering RESULT_OK with code 0 notifies the observer synchronously, finishes the
        // bridge and passes p2 to the handler.
        shadowOf(bridge).receiveResult(screen.intent, Activity.RESULT_OK, result);
        assertEquals(List.of(0), seen);

        assertTrue(bridge.isFinishing());
        assertEquals(List.of(0), codes);
        assertEquals(1, players.get(0).getIsAuth());
        assertEquals("p2", players.get(0).getPlayerId());
        assertEquals("Bob", players.get(0).getDisplayName());
        assertEquals(3, players.get(0).getPlayerLevel());
    }

    @Test
    public void acceptedProtocolLogsInAgainOnce() {
        // A 7009 reply opens the protocol page. An OK result with code 0 makes the login run
        // again, so two requests are sent and the handler hears only the final 0, never 7009.
        ServiceStandIn.setReply("game.login", Reply.entity(reply(7009, null, new Intent("service.PROTOCOL"))));
        api.login(client, activity, 0, handler);
        idle();
        BridgeActivity bridge = startedBridge();
        ShadowActivity.IntentForResult screen = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals("service.PROTOCOL", screen.intent.getAction());

        ServiceStandIn.setReply("game.login", Reply.entity(reply(0, "Ann", null)));
        shadowOf(bridge).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("code", 0));
        idle();

        assertEquals(2, sent("game.login").size());
        assertEquals(List.of(0), codes);
        assertEquals("Ann", players.get(0).getDisplayName());
    }

    @Test
    public void refusedProtocolIsReportedAs7013() {
        ServiceStandIn.setReply("game.login", Reply.entity(reply(7009, null, new Intent("service.PROTOCOL"))));
        api.login(client, activity, 0, handler);
        idle();
        BridgeActivity bridge = startedBridge();
        ShadowActivity.IntentForResult screen = shadowOf(bridge).getNextStartedActivityForResult();
        // A cancelled protocol page with no data reaches the handler as 7013 with a null player,
        // and no notice request follows.
        shadowOf(bridge).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);

        assertEquals(List.of(7013), codes);
        assertNull(players.get(0));
        assertTrue(sent(NOTICE_URI).isEmpty());
    }

    @Test
    public void otherCodeGoesToTheHandlerAndTheNoticesAreShown() {
        installService(20601000);
        ServiceStandIn.setReply("game.login", Reply.entity(reply(7002, null, null)));
        // The notice reply carries a screen Intent. After 7002 reaches the handler with a null
        // player, a bridge starts that screen for a result.
        GameNoticeResp notices = new GameNoticeResp();
        notices.noticeIntent = new Intent("service.NOTICES");
        ServiceStandIn.setReply("game.getnotice", Reply.entity(notices));
        api.login(client, activity, 0, handler);
        idle();

        assertEquals(List.of(7002), codes);
        assertNull(players.get(0));
        BridgeActivity bridge = startedBridge();
        assertEquals("service.NOTICES", shadowOf(bridge).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void missingArgumentsAndARepeatWithinTenSecondsAreRefused() {
        // A null client or null handler gives 7005 at once and sends nothing, as the request count
        // of 1 below confirms.
        assertEquals(7005, api.login(null, activity, 0, handler).await().getStatus().getStatusCode());
        assertEquals(7005, api.login(client, activity, 0, null).await().getStatus().getStatusCode());

        ServiceStandIn.setReply("game.login", Reply.entity(reply(7002, null, null)));
        // A second login while the first is still pending returns 7012 without sending; only the
        // first call's 7002 reaches the handler.
        api.login(client, activity, 0, handler);
        assertEquals(7012, api.login(client, activity, 0, handler).await().getStatus().getStatusCode());
        idle();
        assertEquals(List.of(7002), codes);
        assertEquals(1, sent("game.login").size());
    }
}
