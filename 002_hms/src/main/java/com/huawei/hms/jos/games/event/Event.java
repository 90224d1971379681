package com.huawei.hms.jos.games.event;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONObject;

/**
 * Game event read from one JSON object per event, with the current player attached; it can be
 * passed through a Parcel.
 */
public class Event implements Parcelable {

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
    Event(String jsonEvent, Player gamePlayer) {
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
            this.visible = event.optInt("state")== 2 ? true : false;
        } catch (Exception e){
            HMSLog.e("Event","new Event meet exception");
        }
    }

    /**
     * The read order must match writeToParcel field for field, or every later field is read
     * wrongly.
     */
    private Event(Parcel in) {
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

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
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
}
