/*
 * Checks game-level calls: the app id read from manifest metadata, popup-position calls that
 * complete with null, local and remote game summaries parsed from JSON replies, and player
 * statistics. The statistics test also checks the defaults used when reply fields are missing.
 * Each test presets the reply for the call name it uses, then checks the parsed result and, where
 * it matters, a key in the request sent.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.Gravity;

import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.playerstats.GamePlayerStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

/**
 * The game-level calls: the app id, the popup position, the game summary and the player's statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSummaryTest extends GamesTestSupport {
    /**
     * The reply's key names differ from the getters: achievementTotalCount feeds
     * getAchievementCount and primaryCategory feeds getFirstKind.
     */
    private static final String SUMMARY = "{\"achievementTotalCount\":5,\"applicationId\":\"app1\",\"displayName\":\"Game\","
            + "\"rankingCount\":2,\"primaryCategory\":\"puzzle\"}";

    @Test
    public void appIdComesFromTheManifestAndPopupCallsComplete() throws Exception {
        Bundle metaData = new Bundle();
        // The metadata value carries an appid= prefix, and getAppId is expected to return only
        // what follows it, here 1234.
        metaData.putString("com.huawei.hms.client.appid", "appid=1234");
        // The installed package info is edited in place, so the test package gets metadata without
        // being reinstalled.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        GamesClient client = Games.getGamesClient(activity, authAccount);
        assertEquals("1234", await(client.getAppId()));
        // Both popup calls must complete successfully with a null result.
        assertNull(await(client.setPopupsPosition(Gravity.TOP)));
        assertNull(await(client.setGravityForPopups(Gravity.BOTTOM)));
    }

    @Test
    public void localAndRemoteSummaries() throws Exception {
        ServiceStandIn.setReply("game.getCurrentGameMetadata", Reply.ok(SUMMARY));
        ServiceStandIn.setReply("game.loadGameMetadata", Reply.ok("{\"displayName\":\"Cloud\"}"));
        GameSummaryClient client = Games.getGameSummaryClient(activity, authAccount);
        GameSummary local = await(client.getLocalGameSummary());
        assertEquals("app1", local.getAppId());
        assertEquals(5, local.getAchievementCount());
        assertEquals("puzzle", local.getFirstKind());
        // getGameSummary uses a different call name than getLocalGameSummary, so the two preset
        // replies stay apart.
        assertEquals("Cloud", await(client.getGameSummary()).getGameName());
        assertTrue(sent("game.loadGameMetadata").has("sdkVersionName"));
    }

    @Test
    public void emptySummaryFails7020() throws Exception {
        // An empty reply body, not an error reply, is enough to make the task fail with 7020.
        ServiceStandIn.setReply("game.getCurrentGameMetadata", Reply.ok(""));
        assertFails(7020, Games.getGameSummaryClient(activity, authAccount).getLocalGameSummary());
    }

    @Test
    public void playerStatistics() throws Exception {
        // averageSessionLength arrives as a string and must still read back as the float 12.5.
        ServiceStandIn.setReply("game.loadGamePlayerStats", Reply.ok("{\"averageSessionLength\":\"12.5\",\"daysSinceLastPlayed\":3,"
                + "\"numberOfSessions\":8,\"numberOfPurchases\":1,\"totalPurchasesAmountRange\":2}"));
        GamePlayerStatistics stats = await(Games.getGamePlayerStatsClient(activity, authAccount).getGamePlayerStatistics(true));
        // The true passed to getGamePlayerStatistics is sent as isRealTime.
        assertTrue(sent("game.loadGamePlayerStats").getBoolean("isRealTime"));
        assertEquals(12.5f, stats.getAverageOnLineMinutes(), 0f);
        assertEquals(3, stats.getDaysFromLastGame());
        assertEquals(8, stats.getOnlineTimes());
        assertEquals(2, stats.getTotalPurchasesAmountRange());
        ServiceStandIn.setReply("game.loadGamePlayerStats", Reply.ok("{\"daysSinceLastPlayed\":3}"));
        stats = await(Games.getGamePlayerStatsClient(activity, authAccount).getGamePlayerStatistics(false));
        // With averageSessionLength absent the average reads 0, while the fields that are present
        // still parse.
        assertEquals(0f, stats.getAverageOnLineMinutes(), 0f);
        assertEquals(3, stats.getDaysFromLastGame());
    }
}
