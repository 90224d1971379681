// Replaces the vendor's base library (com.huawei.hms.base.common): reads what ParcelWriter wrote.
package com.huawei.hms.base.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

import java.util.List;

/**
 * Indexes the fields of one object by id; a field read that is absent gives the caller's default.
 */
public class ParcelReader {
    private final Parcel in;

    /** id to the position of the field's size; the value follows it. */
    private final SparseIntArray fields = new SparseIntArray();

    private final int end;

    public ParcelReader(Parcel in) {
        this.in = in;
        if (in.readInt() != ParcelWriter.MAGIC) {
            throw new IllegalArgumentException("Not an object header at " + (in.dataPosition() - 4));
        }
        int length = in.readInt();
        end = in.dataPosition() + length;
        while (in.dataPosition() < end) {
            int id = in.readInt();
            int position = in.dataPosition();
            int size = in.readInt();
            fields.put(id, position);
            in.setDataPosition(in.dataPosition() + Math.max(size, 0));
        }
        in.setDataPosition(end);
    }

    public int readInt(int id, int defaultValue) {
        return seek(id) ? done(in.readInt()) : defaultValue;
    }

    public long readLong(int id, long defaultValue) {
        return seek(id) ? done(in.readLong()) : defaultValue;
    }

    public float readFloat(int id, float defaultValue) {
        return seek(id) ? done(in.readFloat()) : defaultValue;
    }

    public boolean readBoolean(int id, boolean defaultValue) {
        return seek(id) ? done(in.readInt()) != 0 : defaultValue;
    }

    public Float readFloatObject(int id, Float defaultValue) {
        return seek(id) ? done(in.readFloat()) : nullOr(id, defaultValue);
    }

    public Integer readIntegerObject(int id, Integer defaultValue) {
        return seek(id) ? done(in.readInt()) : nullOr(id, defaultValue);
    }

    public String createString(int id, String defaultValue) {
        return seek(id) ? done(in.readString()) : nullOr(id, defaultValue);
    }

    public byte[] createByteArray(int id, byte[] defaultValue) {
        return seek(id) ? done(in.createByteArray()) : nullOr(id, defaultValue);
    }

    public Bundle readBundle(int id, Bundle defaultValue) {
        return seek(id) ? done(in.readBundle(getClass().getClassLoader())) : nullOr(id, defaultValue);
    }

    public <T extends Parcelable> T readParcelable(int id, Parcelable.Creator<T> creator, T defaultValue) {
        return seek(id) ? done(creator.createFromParcel(in)) : nullOr(id, defaultValue);
    }

    public <T> List<T> createTypedList(int id, Parcelable.Creator<T> creator, List<T> defaultValue) {
        return seek(id) ? done(in.createTypedArrayList(creator)) : nullOr(id, defaultValue);
    }

    public <T> T[] createTypedArray(int id, Parcelable.Creator<T> creator, T[] defaultValue) {
        return seek(id) ? done(in.createTypedArray(creator)) : nullOr(id, defaultValue);
    }

    /** Leaves the parcel after this object, where the next one starts. */
    public void finish() {
        in.setDataPosition(end);
    }

    /** Moves to the field's value; false when the field is absent or written as null. */
    private boolean seek(int id) {
        int position = fields.get(id, -1);
        if (position < 0) {
            return false;
        }
        in.setDataPosition(position);
        if (in.readInt() == ParcelWriter.NULL_SIZE) {
            in.setDataPosition(end);
            return false;
        }
        return true;
    }

    private <T> T done(T value) {
        in.setDataPosition(end);
        return value;
    }

    /** A field written as null reads as null; an absent one as the default. */
    private <T> T nullOr(int id, T defaultValue) {
        return fields.get(id, -1) < 0 ? defaultValue : null;
    }
}
