/*
 * Exercises the players client against ServiceStandIn. Each test sets a canned reply per request
 * name, calls the client through GamesTestSupport's activity and accounts, then checks the parsed
 * result and the JSON the client sent under that name. authAccount yields the newer player.Player
 * type, while account yields the older games Player.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends GamesTestSupport {
    /**
     * The reply carries no icon field, so the image URIs checked below come from the account's
     * avatar.
     */
    private static final String PLAYER = "{\"displayName\":\"Ann\",\"playerId\":\"p1\",\"playerLevel\":3,"
            + "\"playerSign\":\"sig\",\"signTs\":\"42\"}";

    @Test
    public void currentPlayerTakesTheAvatarWhenTheReplyHasNoIcon() throws Exception {
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.ok(PLAYER));
        Player player = await(Games.getPlayersClient(activity, authAccount).getCurrentPlayer());
        assertTrue(sent("game.getCurrentPlayer").has("cpId"));
        assertEquals("p1", player.getPlayerId());
        assertEquals(3, player.getLevel());
        assertEquals("sig", player.getPlayerSign());
        assertEquals("content://avatars/1", player.getIconImageUri().toString());
        // The high-resolution URI is the avatar URI with "&1080" appended.
        assertEquals("content://avatars/1&1080", player.getHiResImageUri().toString());
    }

    @Test
    public void olderCurrentPlayerIsAFrozenRow() throws Exception {
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.ok(PLAYER));
        // The same reply parsed through the older Player also fills display name, sign timestamp
        // and level info; playerLevel 3 becomes the current level's number.
        com.huawei.hms.jos.games.Player player = await(Games.getPlayersClient(activity, account).getCurrentPlayer());
        assertEquals("Ann", player.getDisplayName());
        assertEquals("42", player.getSignTs());
        assertEquals(3, player.getLevelInfo().getCurrentLevel().getLevelNumber());
        assertEquals("content://avatars/1&1080", player.getHiResImageUri().toString());
    }

    @Test
    public void cachedIdSaveExtraInfoAndEvent() throws Exception {
        // Each request name gets its own reply, so one client can run the four calls in turn.
        ServiceStandIn.setReply("game.getCachePlayerId", Reply.ok("p9"));
        ServiceStandIn.setReply("game.getPlayerExtraInfo", Reply.ok("{\"playerDuration\":30,\"playerId\":\"p9\",\"isAdult\":true}"));
        ServiceStandIn.setReply("game.submitPlayerEvent", Reply.ok("{\"rtnCode\":0}"));
        PlayersClient client = Games.getPlayersClient(activity, authAccount);
        assertEquals("p9", await(client.getCachePlayerId()));

        AppPlayerInfo info = new AppPlayerInfo();
        info.playerId = "p9";
        info.rank = "10";
        info.role = "mage";
        // savePlayerInfo completes with null, and the player's fields are sent nested under
        // playerInfo.
        assertNull(await(client.savePlayerInfo(info)));
        JSONObject saved = sent("game.savePlayerInfo").getJSONObject("playerInfo");
        assertEquals("p9", saved.getString("playerId"));
        assertEquals("mage", saved.getString("role"));

        PlayerExtraInfo extra = await(client.getPlayerExtraInfo("t1"));
        assertEquals("t1", sent("game.getPlayerExtraInfo").getString("transactionId"));
        assertEquals(30, extra.getPlayerDuration());
        assertTrue(extra.getIsAdult());

        // submitPlayerEvent hands back the raw reply text instead of parsing it.
        assertEquals("{\"rtnCode\":0}", await(client.submitPlayerEvent("p9", "ev", "1")));
        JSONObject event = sent("game.submitPlayerEvent");
        assertEquals("p9", event.getString("playerId"));
        assertEquals("ev", event.getString("eventId"));
        assertEquals("1", event.getString("eventType"));
    }

    @Test
    public void saveFailsWithTheServiceCode() throws Exception {
        // The 7002 given to Reply.error is the code the failed save task reports.
        ServiceStandIn.setReply("game.savePlayerInfo", Reply.error(1, 7002, "network"));
        AppPlayerInfo info = new AppPlayerInfo();
        info.playerId = "p9";
        assertFails(7002, Games.getPlayersClient(activity, authAccount).savePlayerInfo(info));
    }
}
