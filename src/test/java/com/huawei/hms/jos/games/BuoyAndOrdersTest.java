/*
 * Checks two client paths against replies preset per call name on ServiceStandIn. The first is the
 * floating button, whose view is added to or removed from the activity's content frame according
 * to the isShowBuoy flag in the reply. The second is the list of paid but undelivered orders,
 * parsed from a JSON array. Each test sets a reply before the call that reads it. It then checks
 * what was sent with sent() and what came back with await() or assertFails(), all from
 * GamesTestSupport.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.product.ProductClient;
import com.huawei.hms.jos.product.ProductOrderInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

/**
 * The floating button the service allows, and the paid orders not yet delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class BuoyAndOrdersTest extends GamesTestSupport {
    @Test
    public void buoyShowsWhenTheServiceAllowsItAndHides() throws Exception {
        // The reply has to be set before showFloatWindow because the show-or-hide decision is read
        // from it; here 1 means show.
        ServiceStandIn.setReply("game.isShowBuoy", Reply.ok("{\"isShowBuoy\":1}"));
        BuoyClient buoy = Games.getBuoyClient(activity);
        buoy.showFloatWindow();
        assertEquals("4.0.0.300", sent("game.isShowBuoy").getString("hmsSdkVersionName"));
        // Counting the children of the content frame is how the test sees whether the button view
        // is attached.
        assertEquals(1, content().getChildCount());
        buoy.hideFloatWindow();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void buoyShownIsRemovedWhenTheServiceSaysNo() {
        ServiceStandIn.setReply("game.isShowBuoy", Reply.ok("{\"isShowBuoy\":1}"));
        BuoyClient buoy = Games.getBuoyClient(activity);
        buoy.showFloatWindow();
        assertEquals(1, content().getChildCount());
        // Switching the reply to 0 and calling show again must remove the button that is already
        // attached, not keep it or add a second one.
        ServiceStandIn.setReply("game.isShowBuoy", Reply.ok("{\"isShowBuoy\":0}"));
        buoy.showFloatWindow();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void missingOrdersAreParsedFromTheReply() throws Exception {
        ServiceStandIn.setReply("jos.getMissProductOrder", Reply.ok("[{\"tradeId\":\"t1\",\"productNo\":\"gems-100\","
                + "\"orderId\":\"o1\",\"sign\":\"s1\"},{\"tradeId\":\"t2\",\"productNo\":\"gems-500\",\"orderId\":\"o2\"}]"));
        // The second order in the reply has no sign key, and the assertions below expect it to
        // read as the empty string rather than null.
        List<ProductOrderInfo> orders = await(JosApps.getProductClient(activity).getMissProductOrder(activity));
        assertEquals(2, orders.size());
        assertEquals("t1", orders.get(0).getTradeId());
        assertEquals("gems-100", orders.get(0).getProductNo());
        assertEquals("o1", orders.get(0).getOrderId());
        assertEquals("s1", orders.get(0).getSign());
        assertEquals("gems-500", orders.get(1).getProductNo());
        assertEquals("", orders.get(1).getSign());
        // Only the presence of the cpId key in the request is checked, not its value.
        assertTrue(sent("jos.getMissProductOrder").has("cpId"));
    }

    @Test
    public void noOrdersGiveAnEmptyListAndAFailedReplyFails() throws Exception {
        ProductClient client = JosApps.getProductClient(activity);
        ServiceStandIn.setReply("jos.getMissProductOrder", Reply.ok("[]"));
        assertTrue(await(client.getMissProductOrder(activity)).isEmpty());
        // An error reply carrying 7002 must surface as a failed task whose ApiException status
        // code is that same 7002.
        ServiceStandIn.setReply("jos.getMissProductOrder", Reply.error(1, 7002, "no network"));
        assertFails(7002, client.getMissProductOrder(activity));
    }

    /**
     * The activity's android.R.id.content frame, where the button view is expected to be attached
     * and detached.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }
}
