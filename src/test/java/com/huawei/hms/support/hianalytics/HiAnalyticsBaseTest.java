/*
 * Checks the analytics map built from a call's URI and the events reported around a kit call.
 * getMapForBi splits the URI at its dots into service and API name, then adds package, base
 * version and call time. reportEntry returns a transaction id that the matching exit event carries
 * back. A URI that cannot be split produces no events, and a failing achievements call shows the
 * full entry and exit pair written through AnalyticsCloud.
 */
package com.huawei.hms.support.hianalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.GamesTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AnalyticsCloud;
import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class HiAnalyticsBaseTest extends GamesTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mapFromServiceAndMethod() {
        // A three-part URI still yields game as service and getPlayer as apiName.
        Map<String, String> map = HiAnalyticsBase.getMapForBi(context, "game.getPlayer.extra");
        assertEquals("game", map.get("service"));
        assertEquals("getPlayer", map.get("apiName"));
        assertEquals(context.getPackageName(), map.get("package"));
        assertEquals("6.13.0.301", map.get("baseVersion"));
        assertTrue(Long.parseLong(map.get("callTime")) > 0);
    }

    @Test
    public void emptyMapForInvalidInput() {
        // A null context, an empty URI and a URI with no dot each give an empty map rather than
        // failing.
        assertTrue(HiAnalyticsBase.getMapForBi(null, "game.getPlayer").isEmpty());
        assertTrue(HiAnalyticsBase.getMapForBi(context, "").isEmpty());
        assertTrue(HiAnalyticsBase.getMapForBi(context, "nodot").isEmpty());
    }

    @Test
    public void callWithoutServiceAndApiIsNotReported() {
        AnalyticsCloud.reset();
        // Even for an unsplittable URI the entry returns a non-empty transaction id, yet neither
        // the entry nor the exit (made with a null context) records any event.
        String transId = HiAnalyticsClient.reportEntry(context, "nodot", "1");
        HiAnalyticsClient.reportExit(null, "game.getPlayer", transId, 0, 0, "1");

        assertFalse(transId.isEmpty());
        assertTrue(AnalyticsCloud.getEvents().isEmpty());
    }

    @Test
    public void kitCallReportsEntryAndExit() throws Exception {
        AnalyticsCloud.reset();
        // The error reply has status 1 and code 7204; the exit event records them as statusCode 1
        // and result 7204.
        ServiceStandIn.setReply("game.loadAchievementList", ServiceStandIn.Reply.error(1, 7204, "no achievements"));
        assertFails(7204, Games.getAchievementsClient(activity, authAccount).getAchievementList(true));

        // The entry comes first and the exit last; the access check between them reports its own entry.
        List<AnalyticsCloud.Event> events = AnalyticsCloud.getEvents();
        AnalyticsCloud.Event entry = events.get(0);
        AnalyticsCloud.Event exit = events.get(events.size() - 1);
        assertEquals("call", entry.key);
        assertEquals("req", entry.values.get("direction"));
        assertEquals("loadAchievementList", entry.values.get("apiName"));
        assertEquals("call", exit.key);
        assertEquals("rsp", exit.values.get("direction"));
        assertEquals(entry.values.get("transId"), exit.values.get("transId"));
        assertEquals("1", exit.values.get("statusCode"));
        assertEquals("7204", exit.values.get("result"));
    }
}
