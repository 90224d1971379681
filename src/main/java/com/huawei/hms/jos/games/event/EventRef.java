/*
 * Reads one event's fields on demand from a single row of a DataHolder, looking up columns by name
 * (event_id, name, description, icon_image_url, value, formatted_value, is_visible) through
 * DataBufferRef helpers. Because every getter reads from the holder, freeze copies the row into an
 * EventEntity, and parceling goes through that copy.
 */
package com.huawei.hms.jos.games.event;

import android.annotation.SuppressLint;
import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayerRef;

/**
 * Provides APIs for event reference implementation.
 */
@SuppressLint("ParcelCreator")
public final class EventRef extends DataBufferRef implements Event {

    /**
     * dataRow picks which row of the holder this reference reads from. Each getter goes back to
     * the holder on every call.
     */
    public EventRef(DataHolder holder, int dataRow) {
        super(holder, dataRow);
    }

    @Override
    public String getDescription() {
        return getString("description");
    }

    @Override
    public void getDescription(CharArrayBuffer dataOut) {
        copyToBuffer(getDescription(), dataOut);
    }

    @Override
    public String getEventId() {
        return getString("event_id");
    }

    @Override
    public Uri getIconImageUri() {
        return parseUri("icon_image_url");
    }

    @Override
    public String getName() {
        return getString("name");
    }

    @Override
    public void getName(CharArrayBuffer dataOut) {
        copyToBuffer(getName(), dataOut);
    }

    @Override
    public Player getPlayer() {
        // Creates a new PlayerRef over the same holder and row on each call, so the player's
        // columns are read from this event's row.
        return new PlayerRef(mDataHolder, mDataRow);
    }

    @Override
    public long getValue() {
        return getLong("value");
    }

    @Override
    public String getFormattedValue() {
        return getString("formatted_value");
    }

    @Override
    public void getFormattedValue(CharArrayBuffer dataOut) {
        copyToBuffer(getFormattedValue(), dataOut);
    }

    @Override
    public boolean isVisible() {
        return getBoolean("is_visible");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Freezes first and then writes the resulting EventEntity, so the fields go out in the
        // order that EventEntity's Parcel constructor reads them.
        freeze().writeToParcel(dest, flags);
    }

    @Override
    public Event freeze() {
        // Each call makes a new copy of the row's current values; the copy stops reading from the
        // holder.
        return new EventEntity(this);
    }
}
