package com.huawei.hms.support.api.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.support.api.entity.game.GameIsShowBuoyRequest;
import com.huawei.hms.support.api.entity.game.GameIsShowBuoyResp;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.internal.AddPlayerInfoReq;
import com.huawei.hms.support.api.entity.game.internal.AddPlayerInfoResp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class GameFloatWindowAndPlayerInfoTest extends GameApiTestSupport {
    /** The floating button on the activity's content, found by the app id it describes itself with. */
    private View findButton() {
        ArrayList<View> found = new ArrayList<>();
        // Searches everything under the content view for a view whose content description contains
        // "1234", the app id in the meta data. Null means no button is attached.
        activity.findViewById(android.R.id.content).findViewsWithText(found, "1234", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void floatWindowShowsWhenTheServiceSaysAndHides() {
        GameIsShowBuoyResp resp = new GameIsShowBuoyResp();
        // isShowBuoy is true, so the button is expected on the activity after the call.
        resp.isShowBuoy = true;
        resp.clientVersionCode = 1;
        ServiceStandIn.setReply("game.isShowBuoy", Reply.entity(resp));
        assertEquals(0, api.showFloatWindow(client, activity).await().getStatus().getStatusCode());

        GameIsShowBuoyRequest request = this.<GameIsShowBuoyRequest>sent("game.isShowBuoy").get(0);
        assertEquals("5678", request.cpID);
        assertNotNull(findButton());

        api.hideFloatWindow(client, activity);
        assertNull(findButton());
    }

    @Test
    public void floatWindowProtocolIsShownOnceAndDoesNotStartALogin() {
        GameIsShowBuoyResp resp = new GameIsShowBuoyResp();
        // Status 7009 with an intent: the SDK is expected to start an activity carrying the
        // protocol type instead of showing the button.
        resp.statusCode = 7009;
        resp.intent = new Intent("service.PROTOCOL");
        ServiceStandIn.setReply("game.isShowBuoy", Reply.entity(resp));
        api.showFloatWindow(client, activity).await();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("intent.extra.protocol.type", -1));
        // The started intent is fed to a real BridgeActivity, which the test expects to start the
        // service's protocol screen for a result.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, started).setup().get();
        ShadowActivity.IntentForResult screen = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals("service.PROTOCOL", screen.intent.getAction());
        // Answers the screen with RESULT_OK and code 0, then runs what that posted to the main
        // thread, so any login it started would already have been sent.
        shadowOf(bridge).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("code", 0));
        idle();
        assertTrue(sent("game.login").isEmpty());

        shadowOf(activity).clearNextStartedActivities();
        // The same reply a second time starts nothing, so the protocol screen is shown only once.
        api.showFloatWindow(client, activity).await();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savePlayerInfoSendsTheRoleAndGivesTheServiceCode() throws Exception {
        logIn("Ann");
        AddPlayerInfoResp resp = new AddPlayerInfoResp();
        // rtnCode is a string, yet the caller gets the number 7002 as its status code.
        resp.rtnCode = "7002";
        ServiceStandIn.setReply("game.addplayerinfo", Reply.entity(resp));
        GamePlayerInfo info = new GamePlayerInfo();
        info.rank = "10";
        info.role = "mage";
        info.area = "north";
        info.sociaty = "guild";
        assertEquals(7002, api.savePlayerInfo(client, info).await().getStatus().getStatusCode());

        AddPlayerInfoReq request = this.<AddPlayerInfoReq>sent("game.addplayerinfo").get(0);
        assertEquals("5678", request.cpID);
        // The player id comes from the login, not from the info. The other fields are renamed on
        // the way: rank to roleLevel, role to roleName, area to zone, sociaty to societyName.
        assertEquals("p1", request.playerInfo.playerId);
        assertEquals("10", request.playerInfo.roleLevel);
        assertEquals("mage", request.playerInfo.roleName);
        assertEquals("north", request.playerInfo.zone);
        assertEquals("guild", request.playerInfo.societyName);
        // Waits for the notice request the successful login schedules, so it arrives within this
        // test.
        awaitNoticeFetch();
    }

    @Test
    public void savePlayerInfoNeedsItsArgumentsAndALoginWithAName() throws Exception {
        // A null info is refused with 7005, before any login.
        assertEquals(7005, api.savePlayerInfo(client, null).await().getStatus().getStatusCode());
        logIn(null);
        // After a login with no display name, the call is refused with 7013, and neither refusal
        // sends a request.
        assertEquals(7013, api.savePlayerInfo(client, new GamePlayerInfo()).await().getStatus().getStatusCode());
        assertTrue(sent("game.addplayerinfo").isEmpty());
        awaitNoticeFetch();
    }
}
