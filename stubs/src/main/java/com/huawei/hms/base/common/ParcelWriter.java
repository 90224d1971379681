// Replaces the vendor's base library (com.huawei.hms.base.common): writes an object as id-tagged fields.
package com.huawei.hms.base.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An object is a magic number and its length, then its fields; a field is its id, its size in bytes
 * and its value. A size of -1 marks a null written on purpose; an absent field is simply left out.
 */
public class ParcelWriter {
    static final int MAGIC = 0x4f45;

    static final int NULL_SIZE = -1;

    private final Parcel out;

    public ParcelWriter(Parcel out) {
        this.out = out;
    }

    public int beginObjectHeader() {
        out.writeInt(MAGIC);
        return placeholder();
    }

    public void finishObjectHeader(int position) {
        close(position);
    }

    public void writeInt(int id, int value) {
        int position = begin(id);
        out.writeInt(value);
        close(position);
    }

    public void writeLong(int id, long value) {
        int position = begin(id);
        out.writeLong(value);
        close(position);
    }

    public void writeFloat(int id, float value) {
        int position = begin(id);
        out.writeFloat(value);
        close(position);
    }

    public void writeBoolean(int id, boolean value) {
        writeInt(id, value ? 1 : 0);
    }

    public void writeFloatObject(int id, Float value, boolean writeNull) {
        if (!isNull(id, value, writeNull)) {
            writeFloat(id, value);
        }
    }

    public void writeIntegerObject(int id, Integer value, boolean writeNull) {
        if (!isNull(id, value, writeNull)) {
            writeInt(id, value);
        }
    }

    public void writeString(int id, String value, boolean writeNull) {
        if (!isNull(id, value, writeNull)) {
            int position = begin(id);
            out.writeString(value);
            close(position);
        }
    }

    public void writeByteArray(int id, byte[] value, boolean writeNull) {
        if (!isNull(id, value, writeNull)) {
            int position = begin(id);
            out.writeByteArray(value);
            close(position);
        }
    }

    public void writeBundle(int id, Bundle value, boolean writeNull) {
        if (!isNull(id, value, writeNull)) {
            int position = begin(id);
            out.writeBundle(value);
            close(position);
        }
    }

    public void writeParcelable(int id, Parcelable value, int flags, boolean writeNull) {
        if (!isNull(id, value, writeNull)) {
            int position = begin(id);
            value.writeToParcel(out, flags);
            close(position);
        }
    }

    public <T extends Parcelable> void writeTypedList(int id, List<T> value, boolean writeNull) {
        if (!isNull(id, value, writeNull)) {
            int position = begin(id);
            out.writeTypedList(value);
            close(position);
        }
    }

    public <T extends Parcelable> void writeTypedArray(int id, T[] value, int flags, boolean writeNull) {
        if (!isNull(id, value, writeNull)) {
            int position = begin(id);
            out.writeTypedArray(value, flags);
            close(position);
        }
    }

    private boolean isNull(int id, Object value, boolean writeNull) {
        if (value != null) {
            return false;
        }
        if (writeNull) {
            out.writeInt(id);
            out.writeInt(NULL_SIZE);
        }
        return true;
    }

    private int begin(int id) {
        out.writeInt(id);
        return placeholder();
    }

    private int placeholder() {
        int position = out.dataPosition();
        out.writeInt(0);
        return position;
    }

    /** Writes, at the placeholder, the number of bytes written after it. */
    private void close(int position) {
        int end = out.dataPosition();
        out.setDataPosition(position);
        out.writeInt(end - position - 4);
        out.setDataPosition(end);
    }
}
