/*
 * Carries one image frame to the object detector across a Parcel: raw bytes with width, height,
 * rotation, format and visible size, together with a Bitmap. Callers fill a Builder and call
 * build, because the all-field constructor is private. writeToParcel emits each field under a
 * numeric id from 2 to 9. The Parcel constructor, reached through CREATOR, reads the same ids back
 * in the same order. The ids are the contract between the two sides, so a change to one id on
 * write needs the same change on read.
 */
package com.huawei.hms.ml.common.object;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

import java.util.Arrays;

public class ObjectDetectorFrameParcel implements Parcelable {

    /**
     * Pixel data written under id 2. When set through the Builder it is a private copy of the
     * caller's array, but build hands that same array to every frame it creates.
     */
    public byte[] bytes;

    public int width;

    public int height;

    public int rotation;

    public int format;

    public int visibleWidth;

    public int visibleHeight;

    /**
     * Written under id 9 and read back with Bitmap.CREATOR. Unlike bytes, the Builder keeps the
     * exact reference the caller passed.
     */
    public Bitmap bitmap;

    /**
     * Private, so outside code gets instances through Builder.build or CREATOR. Arguments are
     * stored as given, with no range or null checks.
     */
    private ObjectDetectorFrameParcel(byte[] bytes, int width, int height, int rotation, int format, int visibleWidth, int visibleHeight,
        Bitmap bitmap) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        // The header returned here must be handed back to finishObjectHeader after the last field,
        // and every field write sits between the two calls.
        int header = writer.beginObjectHeader();
        writer.writeByteArray(2, this.bytes, false);
        writer.writeInt(3, this.width);
        writer.writeInt(4, this.height);
        writer.writeInt(5, this.rotation);
        writer.writeInt(6, this.format);
        writer.writeInt(7, this.visibleWidth);
        writer.writeInt(8, this.visibleHeight);
        writer.writeParcelable(9, this.bitmap, flags, false);
        writer.finishObjectHeader(header);
    }

    protected ObjectDetectorFrameParcel(Parcel in) {
        // Each read names the id its field was written under in writeToParcel, plus a null or 0
        // value handed to the reader for that field. finish is called once after the last id.
        ParcelReader reader = new ParcelReader(in);
        this.bytes = reader.createByteArray(2, null);
        this.width = reader.readInt(3, 0);
        this.height = reader.readInt(4, 0);
        this.rotation = reader.readInt(5, 0);
        this.format = reader.readInt(6, 0);
        this.visibleWidth = reader.readInt(7, 0);
        this.visibleHeight = reader.readInt(8, 0);
        this.bitmap = reader.readParcelable(9, Bitmap.CREATOR, null);
        reader.finish();
    }

    /**
     * Can be used to regenerate this parcelable from a Parcel.
     */
    public static final Parcelable.Creator<ObjectDetectorFrameParcel> CREATOR = new Parcelable.Creator<ObjectDetectorFrameParcel>() {
        @Override
        public ObjectDetectorFrameParcel createFromParcel(Parcel parcel) {
            return new ObjectDetectorFrameParcel(parcel);
        }

        @Override
        public ObjectDetectorFrameParcel[] newArray(int size) {
            return new ObjectDetectorFrameParcel[size];
        }
    };

    /*
     * Builder for building {@link ObjectDetectorFrameParcel}.
     */
    public static class Builder {
        /**
         * Builder fields start at Java defaults, so any setter left uncalled leaves 0 for the ints
         * and null for bytes and bitmap.
         */
        private byte[] bytes;

        private int width;

        private int height;

        private int rotation;

        private int format;

        private int visibleWidth;

        private int visibleHeight;

        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setBytes(byte[] bytes) {
            // Copies the array with Arrays.copyOf, so later writes to the caller's buffer do not
            // change the frame. A null argument clears any bytes set earlier.
            if (null != bytes) {
                this.bytes = Arrays.copyOf(bytes, bytes.length);
            } else {
                this.bytes = null;
            }
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public Builder setVisibleWidth(int visibleWidth) {
            this.visibleWidth = visibleWidth;
            return this;
        }

        public Builder setVisibleHeight(int visibleHeight) {
            this.visibleHeight = visibleHeight;
            return this;
        }

        /*
         * build the ObjectDetectorFrameParcel.
         * <return> the ObjectDetectorFrameParcel.</return>
         */
        public ObjectDetectorFrameParcel build() {
            // Passes the builder's current values as they stand. Calling build twice yields two
            // frames that share one bytes array and one Bitmap.
            return new ObjectDetectorFrameParcel(bytes, width, height, rotation, format, visibleWidth, visibleHeight, bitmap);
        }
    }
}
