/*
 * Keeps an event's fields as plain values so they no longer depend on the object they came from,
 * and lets the event pass through a Parcel. An instance is built in one of two ways: by reading
 * every getter of another Event (EventRef.freeze uses this), or by reading a Parcel through
 * CREATOR. writeToParcel writes the fields in exactly the order the Parcel constructor reads them,
 * so the two must always be changed together. Getters return the stored values, and the
 * CharArrayBuffer overloads copy a string into a buffer the caller supplies, using
 * CharArrayBufferUtil.
 */
package com.huawei.hms.jos.games.event;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayerEntity;
import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;

/**
 * Provides APIs for event entity implementation.
 */
public class EventEntity implements Event, IMessageEntity {

    private String eventId;

    private String name;

    private String description;

    private Uri iconImageUrl;

    private long value;

    private String formattedValue;

    private boolean visible;

    private Player player;

    /**
     * Makes a standalone snapshot of any Event; EventRef.freeze uses it to detach values from the
     * DataHolder row. The player is copied too.
     */
    EventEntity(Event event) {
        eventId = event.getEventId();
        name = event.getName();
        description = event.getDescription();
        iconImageUrl = event.getIconImageUri();
        value = event.getValue();
        formattedValue = event.getFormattedValue();
        visible = event.isVisible();
        player = new PlayerEntity(event.getPlayer());
    }

    /**
     * Reads the fields in the wire order: eventId, name, description, value, formattedValue, the
     * visible byte, player and then the icon Uri. The icon comes last on the wire even though it
     * is the fourth field declared.
     */
    private EventEntity(Parcel in) {
        eventId = in.readString();
        name = in.readString();
        description = in.readString();
        value = in.readLong();
        formattedValue = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        visible = in.readByte() != 0;
        // This class's class loader resolves the concrete Parcelable type that was written for the
        // player.
        player = in.readParcelable(getClass().getClassLoader());
        iconImageUrl = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(value);
        dest.writeString(formattedValue);
        // Packs the boolean into one byte, 1 for true and 0 for false, to match the readByte check
        // in the Parcel constructor.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeParcelable(this.player, flags);
        dest.writeParcelable(iconImageUrl, flags);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild an EventEntity from a Parcel;
     * newArray supports reading typed arrays.
     */
    public static final Parcelable.Creator<EventEntity> CREATOR = new Parcelable.Creator<EventEntity>() {
        @Override
        public EventEntity createFromParcel(Parcel in) {
            return new EventEntity(in);
        }

        @Override
        public EventEntity[] newArray(int size) {
            return new EventEntity[size];
        }
    };

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void getDescription(CharArrayBuffer bufferData) {
        CharArrayBufferUtil.copy(description, bufferData);
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    @Override
    public Uri getIconImageUri() {
        return iconImageUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void getName(CharArrayBuffer bufferData) {
        CharArrayBufferUtil.copy(name, bufferData);
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public long getValue() {
        return value;
    }

    @Override
    public String getFormattedValue() {
        return formattedValue;
    }

    @Override
    public void getFormattedValue(CharArrayBuffer bufferData) {
        CharArrayBufferUtil.copy(formattedValue, bufferData);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public Event freeze() {
        return this;
    }

    public boolean isDataValid() {
        return false;
    }
}
