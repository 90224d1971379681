package com.huawei.hms.jos.games.event;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.huawei.hms.common.data.Freezable;
import com.huawei.hms.jos.games.Player;

/**
 * Interface of an event.
 */
public interface Event extends Parcelable, Freezable<Event> {

    /**
     * Obtains the description of the event.
     * @return Event description.
     */
    String getDescription();

    /**
     * Loads the description of the event to a CharArrayBuffer.
     * @param dataOut CharArrayBuffer.
     */
    void getDescription(CharArrayBuffer dataOut);

    /**
     * Obtains the ID of the event.
     * @return Event ID.
     */
    String getEventId();

    /**
     * Obtains the URI of the icon for an event.
     * @return URI of the icon for an event.
     */
    Uri getIconImageUri();

    /**
     * Obtains the name of the event.
     * @return Event name.
     */
    String getName();

    /**
     * Loads the event name to a CharArrayBuffer.
     * @param dataOut CharArrayBuffer
     */
    void getName(CharArrayBuffer dataOut);

    /**
     * Obtains player information of this event.
     * @return Information of the player who triggered the event.
     */
    Player getPlayer();

    /**
     * Obtains the value of the event.
     * @return Value of the event.
     */
    long getValue();

    /**
     * Obtains the formatted value of the event.
     * @return Formatted value of the event.
     */
    String getFormattedValue();

    /**
     * Loads the event formatted value to a CharArrayBuffer.
     * @param dataOut CharArrayBuffer.
     */
    void getFormattedValue(CharArrayBuffer dataOut);

    /**
     * Checks whether the event is visible.
     * @return "true" if the event is visible; "false" otherwise.
     */
    boolean isVisible();
}
