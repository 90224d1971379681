package com.huawei.hms.jos.games.event;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.common.data.Freezable;
import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONObject;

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
    com.huawei.hms.jos.games.Player getPlayer();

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

    /**
     * The icon of the event, under its older name.
     */
    default Uri getThumbnailUri() {
        return getIconImageUri();
    }

    /**
     * The player of an event from the list calls; events of the buffer calls give null.
     */
    default Player getGamePlayer() {
        return null;
    }

    /**
     * The formatted value of the event, under its older name.
     */
    default String getLocaleValue() {
        return getFormattedValue();
    }

    /**
     * Game event read from one JSON object per event, with the current player attached; it can be
     * passed through a Parcel.
     */
    class JsonEvent implements Event {

        private String eventId;
        private String name;
        private String description;
        private Uri thumbnailUri;
        private long value;
        private String localeValue;
        private boolean visible;
        private Player gamePlayer;

        /**
         * Parse errors are logged, not thrown. Invalid JSON leaves every field except gamePlayer at
         * its default (null, 0, false). Missing keys get optString/optLong defaults.
         */
        JsonEvent(String jsonEvent, Player gamePlayer) {
            this.gamePlayer = gamePlayer;
            try{
                JSONObject event = new JSONObject(jsonEvent);
                this.eventId = event.optString("eventId");
                this.name = event.optString("name");
                this.description = event.optString("description");
                this.thumbnailUri = Uri.parse(event.optString("iconImageUrl"));
                this.value = event.optLong("value");
                this.localeValue = event.optString("formattedValue");
                // Visible only when state equals 2; a missing or other state counts as not visible.
                this.visible = event.optInt("state") == 2;
            } catch (Exception e){
                HMSLog.e("Event","new Event meet exception");
            }
        }

        /**
         * The read order must match writeToParcel field for field, or every later field is read
         * wrongly.
         */
        private JsonEvent(Parcel in) {
            try{
                this.eventId = in.readString();
                this.name = in.readString();
                this.description = in.readString();
                this.value = in.readLong();
                this.localeValue = in.readString();
                this.visible = in.readByte() != 0;
                // Event's class loader is used to load the Uri and Player parcelables.
                this.thumbnailUri = in.readParcelable(getClass().getClassLoader());
                this.gamePlayer = in.readParcelable(getClass().getClassLoader());
            } catch (Exception e){
                HMSLog.e("Event","parcel meet exception");
            }
        }

        public static final Creator<JsonEvent> CREATOR = new Creator<JsonEvent>() {
            @Override
            public JsonEvent createFromParcel(Parcel in) {
                return new JsonEvent(in);
            }

            @Override
            public JsonEvent[] newArray(int size) {
                return new JsonEvent[size];
            }
        };

        public int describeContents ()
        {
            return 0;
        }

        /**
         * The write order mirrors the Parcel constructor, so a new field must go in the same position
         * in both.
         */
        public void writeToParcel(Parcel out, int flags)
        {
            out.writeString(eventId);
            out.writeString(name);
            out.writeString(description);
            out.writeLong(value);
            out.writeString(localeValue);
            out.writeByte((byte) (visible ? 1 : 0));
            out.writeParcelable(thumbnailUri, flags);
            // always written, also when null, so the reader stays aligned
            out.writeParcelable(gamePlayer, flags);
        }

        public String getDescription()
        {
            return description;
        }
        public String getEventId()
        {
            return eventId;
        }

        public Uri getThumbnailUri()
        {
            return thumbnailUri;
        }

        public String getName()
        {
            return name;
        }

        public Player getGamePlayer()
        {
            return gamePlayer;
        }

        public long getValue()
        {
            return value;
        }

        public String getLocaleValue()
        {
            return localeValue;
        }

        public boolean isVisible()
        {
            return visible;
        }

        public void getDescription(CharArrayBuffer dataOut)
        {
            CharArrayBufferUtil.copy(description, dataOut);
        }

        public Uri getIconImageUri()
        {
            return thumbnailUri;
        }

        public void getName(CharArrayBuffer dataOut)
        {
            CharArrayBufferUtil.copy(name, dataOut);
        }

        public com.huawei.hms.jos.games.Player getPlayer()
        {
            return null;
        }

        public String getFormattedValue()
        {
            return localeValue;
        }

        public void getFormattedValue(CharArrayBuffer dataOut)
        {
            CharArrayBufferUtil.copy(localeValue, dataOut);
        }

        public Event freeze()
        {
            return this;
        }

        public boolean isDataValid()
        {
            return true;
        }
    }
}
