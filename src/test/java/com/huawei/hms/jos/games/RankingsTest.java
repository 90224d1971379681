/*
 * Covers the rankings client: screen intents, score pages, score submission, switch status, the
 * current player's score and ranking metadata. Each call is driven by a canned ServiceStandIn
 * reply per request name. The tests check how the reply is parsed into ranking objects and which
 * fields the client writes into the JSON it sends. Failures map to fixed codes: 7215 for an empty
 * score reply and 7001 for a reply that is not JSON. A parcel round trip confirms that
 * RankingScore survives both with and without an owner.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.RankingVariant;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest extends GamesTestSupport {
    /**
     * One ranking r1 with one score. assertScores reads its leaderboardId as the ranking id, rank
     * 1, raw score 100, and the player's nickName as the owner name.
     */
    private static final String SCORES = "{\"leaderboard\":{\"leaderboardId\":\"r1\",\"name\":\"Best\"},"
            + "\"scores\":[{\"rank\":1,\"displayScore\":\"100\",\"rawScore\":100,\"player\":{\"nickName\":\"Ann\"}}]}";

    private RankingsClient client() {
        return Games.getRankingsClient(activity, authAccount);
    }

    /**
     * Used by every score-page call in scorePages, since all five request names get the same
     * reply.
     */
    private static void assertScores(RankingsClient.RankingScores scores) {
        assertEquals("r1", scores.getRanking().getRankingId());
        RankingScore score = scores.getRankingScores().get(0);
        assertEquals(1, score.getPlayerRank());
        assertEquals(100, score.getPlayerRawScore());
        assertEquals("Ann", score.getScoreOwnerDisplayName());
    }

    @Test
    public void screenIntents() throws Exception {
        Intent screen = new Intent("rankings");
        // The same Intent goes to all three screen requests, so assertSame shows the client passes
        // the reply's object through unchanged.
        for (String uri : new String[] {"game.getAllRankingsIntent", "game.getRankingIntent", "game.getRankingByTimeIntent"}) {
            ServiceStandIn.setReply(uri, Reply.parcelable(screen));
        }
        assertSame(screen, await(client().getTotalRankingsIntent()));
        assertSame(screen, await(client().getRankingIntent("r1")));
        assertEquals("r1", sent("game.getRankingIntent").getString("rankingId"));
        assertSame(screen, await(client().getRankingIntent("r2", RankingVariant.TIME_DIMENSION_WEEKLY)));
        assertEquals("r2", sent("game.getRankingByTimeIntent").getString("rankingId"));
        // TIME_DIMENSION_WEEKLY is sent as timeDimension 1.
        assertEquals(1, sent("game.getRankingByTimeIntent").getInt("timeDimension"));
    }

    @Test
    public void scorePages() throws Exception {
        for (String uri : new String[] {"game.loadTopScore", "game.loadTopScorePage", "game.loadMoreScores",
                "game.loadPlayerCenteredScores", "game.loadPlayerCenteredPageScores"}) {
            ServiceStandIn.setReply(uri, Reply.ok(SCORES));
        }
        // Of these arguments, 10 is sent as maxResults and true as isRealTime.
        assertScores(await(client().getRankingTopScores("r1", 2, 10, true)));
        JSONObject top = sent("game.loadTopScore");
        assertEquals(10, top.getInt("maxResults"));
        assertTrue(top.getBoolean("isRealTime"));
        // Passing the long offset 20 routes the call to game.loadTopScorePage, which sends 20 as
        // offsetPlayerRank.
        assertScores(await(client().getRankingTopScores("r1", 2, 10, 20L, 1)));
        assertEquals(20, sent("game.loadTopScorePage").getLong("offsetPlayerRank"));
        // Here 30 is sent as the offset and the final 1 as pageDirection.
        assertScores(await(client().getMoreRankingScores("r1", 30L, 5, 0, 1)));
        assertEquals(30, sent("game.loadMoreScores").getLong("offsetPlayerRank"));
        assertEquals(1, sent("game.loadMoreScores").getInt("pageDirection"));
        assertScores(await(client().getPlayerCenteredRankingScores("r1", 1, 5, false)));
        assertFalse(sent("game.loadPlayerCenteredScores").getBoolean("isRealTime"));
        // The player-centred call with an offset goes to the paged request name; its final 0 is
        // sent as pageDirection.
        assertScores(await(client().getPlayerCenteredRankingScores("r1", 1, 5, 40L, 0)));
        assertEquals(0, sent("game.loadPlayerCenteredPageScores").getInt("pageDirection"));
    }

    @Test
    public void unreadableScoresFail7215() throws Exception {
        // An empty reply cannot be read as scores, so the task fails with 7215.
        ServiceStandIn.setReply("game.loadPlayerCenteredScores", Reply.ok(""));
        assertFails(7215, client().getPlayerCenteredRankingScores("r1", 1, 5, true));
    }

    @Test
    public void submitScores() throws Exception {
        String info = "{\"rankingId\":\"r1\",\"playerId\":\"p1\",\"scoreResults\":[{\"timeSpan\":2,\"displayScore\":\"100\",\"score\":100,\"newBest\":true}]}";
        ServiceStandIn.setReply("game.submitScoreImmediate", Reply.ok(info));
        ServiceStandIn.setReply("game.submitScoreImmediateTag", Reply.ok(info));
        // submitRankingScore gives nothing to wait on. Its request is recorded under
        // game.submitScore even though no reply is set for that name.
        client().submitRankingScore("r1", 100);
        assertEquals(100, sent("game.submitScore").getLong("score"));
        // Adding a tag switches the request name to game.submitScoreTag and sends the tag as
        // scoreTag.
        client().submitRankingScore("r1", 90, "lap");
        assertEquals("lap", sent("game.submitScoreTag").getString("scoreTag"));

        ScoreSubmissionInfo result = await(client().submitScoreWithResult("r1", 100));
        assertEquals("r1", sent("game.submitScoreImmediate").getString("rankingId"));
        assertEquals("p1", result.getPlayerId());
        // The scoreResults entry with timeSpan 2 is the one found for TIME_DIMENSION_ALL_TIME, and
        // its newBest true is read as isBest.
        assertTrue(result.getSubmissionScoreResult(RankingVariant.TIME_DIMENSION_ALL_TIME).isBest());
        await(client().submitScoreWithResult("r1", 100, "lap"));
        assertEquals("lap", sent("game.submitScoreImmediateTag").getString("scoreTag"));
    }

    @Test
    public void switchStatus() throws Exception {
        // Both directions use the same ranking_switch_status key, in the reply and in the JSON
        // sent by the setter.
        ServiceStandIn.setReply("game.getRankingsSwitchStatus", Reply.ok("{\"ranking_switch_status\":1}"));
        ServiceStandIn.setReply("game.setRankingsSwitchStatus", Reply.ok("{\"ranking_switch_status\":0}"));
        assertEquals(1, (int) await(client().getRankingSwitchStatus()));
        assertEquals(0, (int) await(client().setRankingSwitchStatus(0)));
        assertEquals(0, sent("game.setRankingsSwitchStatus").getInt("ranking_switch_status"));
    }

    @Test
    public void repliesThatAreNotJsonFail7001() throws Exception {
        // Replies that are not JSON fail with 7001, both for the switch calls and for a score
        // submission that asks for its result.
        for (String uri : new String[] {"game.getRankingsSwitchStatus", "game.setRankingsSwitchStatus", "game.submitScoreImmediate"}) {
            ServiceStandIn.setReply(uri, Reply.ok("not json"));
        }
        assertFails(7001, client().getRankingSwitchStatus());
        assertFails(7001, client().setRankingSwitchStatus(1));
        assertFails(7001, client().submitScoreWithResult("r1", 100));
    }

    @Test
    public void scoresWithAndWithoutOwnerSurviveAParcel() throws Exception {
        // The first score has no player object and the second has one, so the parcel must carry an
        // owner that may be absent.
        ServiceStandIn.setReply("game.loadTopScore", Reply.ok("{\"leaderboard\":{\"leaderboardId\":\"r1\"},\"scores\":[{\"rank\":1,"
                + "\"rawScore\":300},{\"rank\":2,\"rawScore\":200,\"player\":{\"nickName\":\"Ann\"}}]}"));
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(await(client().getRankingTopScores("r1", 2, 10, true)).getRankingScores());
        // Rewinds the parcel so createTypedArrayList reads from the first written item.
        parcel.setDataPosition(0);
        List<RankingScore> copies = parcel.createTypedArrayList(RankingScore.CREATOR);
        // A score written without an owner comes back with a null owner, and the entry after it is
        // still read in step.
        assertNull(copies.get(0).getScoreOwnerPlayer());
        assertEquals(200, copies.get(1).getPlayerRawScore());
        assertEquals("Ann", copies.get(1).getScoreOwnerDisplayName());
        parcel.recycle();
    }

    @Test
    public void currentPlayerScoreAndMetadata() throws Exception {
        ServiceStandIn.setReply("game.loadCurrentPlayerRankingScore", Reply.ok("{\"rank\":5,\"displayScore\":\"50\"}"));
        ServiceStandIn.setReply("game.loadRankingMetadata", Reply.ok("{\"leaderboardId\":\"r1\",\"name\":\"Best\",\"scoreOrder\":1}"));
        // The list reply is a JSON array; its second element supplies r2.
        ServiceStandIn.setReply("game.loadRankingsMetadata", Reply.ok("[{\"leaderboardId\":\"r1\"},{\"leaderboardId\":\"r2\"}]"));
        RankingScore score = await(client().getCurrentPlayerRankingScore("r1", 2));
        assertEquals(5, score.getPlayerRank());
        assertEquals("50", score.getRankingDisplayScore());
        // The second argument, 2, is sent as timeDimension.
        assertEquals(2, sent("game.loadCurrentPlayerRankingScore").getInt("timeDimension"));
        assertEquals("Best", await(client().getRankingSummary("r1", true)).getRankingDisplayName());
        assertTrue(sent("game.loadRankingMetadata").getBoolean("isRealTime"));
        assertEquals("r2", await(client().getRankingSummary(false)).get(1).getRankingId());
    }
}
