/*
 * Tests AchievementsClient against ServiceStandIn. Each test sets canned JSON replies by service
 * call name and runs client calls. It then checks the values the tasks give through await and the
 * JSON requests read back by sent. Both the newer method names and the older ones are exercised,
 * with authAccount and with account.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.jos.games.achievement.AchievementBuffer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest extends GamesTestSupport {
    /**
     * One achievement with 4 of 10 steps reached. The list and load tests check that these fields
     * come through under the client's names.
     */
    private static final String LIST = "[{\"achievementId\":\"a1\",\"type\":1,\"name\":\"First\",\"totalSteps\":10,"
            + "\"currentSteps\":4,\"state\":1,\"unlockedImageUrl\":\"content://u\",\"lastUpdatedTimestamp\":7}]";

    /**
     * Reply for the current-player lookup; displayName and playerLevel are checked on the
     * achievement's player.
     */
    private static final String PLAYER = "{\"displayName\":\"Ann\",\"playerId\":\"p1\",\"playerLevel\":3}";

    @Test
    public void progressCallsSendIdAndSteps() throws Exception {
        AchievementsClient client = Games.getAchievementsClient(activity, authAccount);
        client.grow("a1", 2);
        client.makeSteps("a2", 5);
        client.visualize("a3");
        client.reach("a4");
        // Calls without a result use the plain call names. grow goes to incrementAchievement,
        // makeSteps to setAchievementSteps, visualize to revealAchievement and reach to
        // unlockAchievement, each with the given id and steps.
        assertEquals(2, sent("game.incrementAchievement").getInt("numSteps"));
        assertEquals("a2", sent("game.setAchievementSteps").getString("achievementId"));
        assertEquals(5, sent("game.setAchievementSteps").getInt("numSteps"));
        assertEquals("a3", sent("game.revealAchievement").getString("achievementId"));
        JSONObject reach = sent("game.unlockAchievement");
        assertEquals("a4", reach.getString("achievementId"));
        // Unlock requests also carry the SDK version name and a cpId. The client sends a
        // checkGameServiceLite request with a cpId as well.
        assertEquals("4.0.0.300", reach.getString("sdkVersionName"));
        assertTrue(reach.has("cpId"));
        assertTrue(sent("game.checkGameServiceLite").has("cpId"));
    }

    @Test
    public void withResultCallsGiveTheServiceAnswer() throws Exception {
        // The WithResult forms go to the Immediate calls; rspCode 0 must give true and rspCode 1
        // must give false.
        ServiceStandIn.setReply("game.incrementAchievementImmediate", Reply.ok("{\"rspCode\":0}"));
        ServiceStandIn.setReply("game.setAchievementStepsImmediate", Reply.ok("{\"rspCode\":1}"));
        AchievementsClient client = Games.getAchievementsClient(activity, authAccount);
        assertTrue(await(client.growWithResult("a1", 3)));
        assertFalse(await(client.makeStepsWithResult("a1", 9)));
        // Reveal and unlock have no value to give, so their tasks complete with null.
        assertNull(await(client.visualizeWithResult("a2")));
        assertNull(await(client.reachWithResult("a3")));
        assertEquals(3, sent("game.incrementAchievementImmediate").getInt("numSteps"));
        assertEquals(9, sent("game.setAchievementStepsImmediate").getInt("numSteps"));
        assertEquals("a2", sent("game.revealAchievementImmediate").getString("achievementId"));
        assertEquals("a3", sent("game.unlockAchievementImmediate").getString("achievementId"));
    }

    @Test
    public void listCarriesTheCurrentPlayer() throws Exception {
        ServiceStandIn.setReply("game.loadAchievementList", Reply.ok(LIST));
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.ok(PLAYER));
        List<Achievement> list = await(Games.getAchievementsClient(activity, authAccount).getAchievementList(true));
        // Passing true must reach the service as forceReload.
        assertTrue(sent("game.loadAchievementList").getBoolean("forceReload"));
        Achievement achievement = list.get(0);
        // Field names map as follows: name to getDisplayName, currentSteps to getReachedSteps, and
        // unlockedImageUrl to getReachedThumbnailUri.
        assertEquals("a1", achievement.getId());
        assertEquals("First", achievement.getDisplayName());
        assertEquals(4, achievement.getReachedSteps());
        assertEquals("content://u", achievement.getReachedThumbnailUri().toString());
        // The player comes from the separate getCurrentPlayer reply and is attached to the
        // achievement.
        assertEquals("Ann", achievement.getGamePlayer().getDisplayName());
    }

    @Test
    public void listWithoutPlayerStillGivesAchievementsAndEmptyFails7201() throws Exception {
        // A failing player lookup must not fail the list: the achievements still arrive, with a
        // null player.
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.error(1, 7013, "no player"));
        ServiceStandIn.setReply("game.loadAchievementList", Reply.ok(LIST));
        AchievementsClient client = Games.getAchievementsClient(activity, authAccount);
        assertNull(await(client.getAchievementList(false)).get(0).getGamePlayer());
        ServiceStandIn.setReply("game.loadAchievementList", Reply.ok("[]"));
        // An empty list from the service is itself a failure, with code 7201.
        assertFails(7201, client.getAchievementList(false));
    }

    @Test
    public void olderCallsSendTheSameRequests() throws Exception {
        ServiceStandIn.setReply("game.incrementAchievementImmediate", Reply.ok("{\"rspCode\":0}"));
        ServiceStandIn.setReply("game.setAchievementStepsImmediate", Reply.ok("{\"rspCode\":0}"));
        // Built with account rather than authAccount. The older method names must send the same
        // calls and fields as the newer ones.
        AchievementsClient client = Games.getAchievementsClient(activity, account);
        client.increment("a1", 1);
        client.setSteps("a1", 6);
        client.reveal("a2");
        client.unlock("a3");
        assertTrue(await(client.incrementImmediate("a1", 2)));
        assertTrue(await(client.setStepsImmediate("a1", 8)));
        assertNull(await(client.revealImmediate("a2")));
        assertNull(await(client.unlockImmediate("a3")));
        assertEquals(1, sent("game.incrementAchievement").getInt("numSteps"));
        assertEquals(6, sent("game.setAchievementSteps").getInt("numSteps"));
        assertEquals("a2", sent("game.revealAchievement").getString("achievementId"));
        assertEquals("a3", sent("game.unlockAchievement").getString("achievementId"));
        assertEquals(8, sent("game.setAchievementStepsImmediate").getInt("numSteps"));
        assertEquals("a3", sent("game.unlockAchievementImmediate").getString("achievementId"));
    }

    @Test
    public void loadGivesABufferWithThePlayerInEachRow() throws Exception {
        ServiceStandIn.setReply("game.loadAchievementList", Reply.ok(LIST));
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.ok(PLAYER));
        AnnotatedData<AchievementBuffer> data = await(Games.getAchievementsClient(activity, account).load(true));
        // load wraps the rows in an AnnotatedData, which with true is marked stale.
        assertTrue(data.isStale());
        AchievementBuffer buffer = data.get();
        assertEquals(1, buffer.getCount());
        // freeze turns the buffer row into an Achievement. The test reads its total steps and the
        // player's level 3, which comes from playerLevel.
        Achievement frozen = buffer.get(0).freeze();
        assertEquals("a1", frozen.getAchievementId());
        assertEquals(10, frozen.getTotalSteps());
        assertEquals("Ann", frozen.getPlayer().getDisplayName());
        assertEquals(3, frozen.getPlayer().getLevelInfo().getCurrentLevel().getLevelNumber());
    }

    @Test
    public void unreadableAnswerFails7001() throws Exception {
        // An empty reply body cannot be parsed, so the task fails with 7001.
        ServiceStandIn.setReply("game.incrementAchievementImmediate", Reply.ok(""));
        assertFails(7001, Games.getAchievementsClient(activity, authAccount).growWithResult("a1", 3));
    }

    @Test
    public void serviceErrorFailsTheTaskWithItsCode() throws Exception {
        // The service's own error code 7202 becomes the task's failure code unchanged.
        ServiceStandIn.setReply("game.unlockAchievementImmediate", Reply.error(1, 7202, "already unlocked"));
        assertFails(7202, Games.getAchievementsClient(activity, authAccount).reachWithResult("a1"));
    }
}
