/*
 * Checks the events client in three ways. Increments must send the event id and amount. List and
 * buffer loads must parse the event JSON and attach the current player from a second call. A
 * parcel round trip must keep both the event and its player. Both account kinds from
 * GamesTestSupport are used, authAccount for getEventList and account for load, so both entry
 * points are covered. An empty event list together with a failed player lookup must fail with 7201
 * on either path.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.huawei.hms.jos.games.event.Event;
import com.huawei.hms.jos.games.event.EventBuffer;
import com.huawei.hms.jos.games.event.EventEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends GamesTestSupport {
    /**
     * Two events: e1 with every field and state 2, e2 with only an id and state 1; the tests
     * expect state 2 to read as visible and state 1 as hidden.
     */
    private static final String EVENTS = "[{\"eventId\":\"e1\",\"name\":\"Kills\",\"value\":12,\"formattedValue\":\"12\","
            + "\"iconImageUrl\":\"content://e1\",\"state\":2},{\"eventId\":\"e2\",\"state\":1}]";

    @Test
    public void growAndIncrementSendIdAndAmount() throws Exception {
        EventsClient client = Games.getEventsClient(activity, authAccount);
        client.grow("e1", 3);
        // grow is recorded under the same call name as increment, so sent() here reads the grow
        // request only because it is the latest one so far.
        assertEquals(3, sent("game.eventIncrement").getInt("incrementAmount"));
        client.increment("e2", 4);
        assertEquals("e2", sent("game.eventIncrement").getString("eventId"));
        assertEquals(4, sent("game.eventIncrement").getInt("incrementAmount"));
    }

    @Test
    public void listsCarryTheCurrentPlayer() throws Exception {
        ServiceStandIn.setReply("game.loadEventList", Reply.ok(EVENTS));
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.ok("{\"displayName\":\"Ann\",\"playerId\":\"p1\"}"));
        EventsClient client = Games.getEventsClient(activity, authAccount);
        List<Event> events = await(client.getEventList(true));
        // getEventList with no ids sends eventIds as an empty string.
        assertEquals("", sent("game.loadEventList").getString("eventIds"));
        Event first = events.get(0);
        assertEquals("Kills", first.getName());
        assertEquals(12, first.getValue());
        assertEquals("content://e1", first.getThumbnailUri().toString());
        assertTrue(first.isVisible());
        assertFalse(events.get(1).isVisible());
        assertEquals("p1", first.getGamePlayer().getPlayerId());
        await(client.getEventListByIds(false, "e1", "e2"));
        // Several ids are joined with commas into one eventIds string, so e1 and e2 give e1,e2.
        assertEquals("e1,e2", sent("game.loadEventList").getString("eventIds"));
        assertFalse(sent("game.loadEventList").getBoolean("forceReload"));
    }

    @Test
    public void loadGivesABufferOfEventRows() throws Exception {
        ServiceStandIn.setReply("game.loadEventList", Reply.ok(EVENTS));
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.ok("{\"displayName\":\"Ann\",\"playerId\":\"p1\"}"));
        EventsClient client = Games.getEventsClient(activity, account);
        AnnotatedData<EventBuffer> data = await(client.load(true));
        // A forced load(true) is expected to report its data as stale.
        assertTrue(data.isStale());
        assertEquals(2, data.get().getCount());
        Event row = data.get().get(0);
        assertEquals("e1", row.getEventId());
        assertEquals("12", row.getFormattedValue());
        assertTrue(row.isVisible());
        assertEquals("Ann", row.getPlayer().getDisplayName());
        // The player reply has no icon, so this uri is the avatar uri given to the accounts in
        // setUpGames.
        assertEquals("content://avatars/1", row.getPlayer().getIconImageUri().toString());
        Parcel parcel = Parcel.obtain();
        // freeze() gives a row that can be written to a parcel; the data position must be rewound
        // to 0 before reading, or createFromParcel would start reading at the end.
        row.freeze().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Event copy = EventEntity.CREATOR.createFromParcel(parcel);
        assertEquals("Kills", copy.getName());
        // The player survives the round trip too, so it travels inside the event's parcel.
        assertEquals("Ann", copy.getPlayer().getDisplayName());
        parcel.recycle();
        await(client.loadByIds(false, "e2"));
        assertEquals("e2", sent("game.loadEventList").getString("eventIds"));
    }

    @Test
    public void emptyListWithoutPlayerFails7201() throws Exception {
        ServiceStandIn.setReply("game.loadEventList", Reply.ok("[]"));
        // The player call fails with 7013, yet both tasks below must fail with 7201 when paired
        // with an empty event list.
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.error(1, 7013, "no player"));
        EventsClient client = Games.getEventsClient(activity, account);
        assertFails(7201, client.getEventList(false));
        assertFails(7201, client.load(false));
    }
}
