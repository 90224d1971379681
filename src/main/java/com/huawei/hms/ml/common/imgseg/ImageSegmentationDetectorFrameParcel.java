/*
 * Carries one input frame for image segmentation across a Parcel: raw bytes and/or a bitmap, plus
 * width, height, rotation, format, visible size and a frame id. Callers build instances through
 * the nested Builder, whose build() passes its fields to the private all-fields constructor. On
 * the receiving side, CREATOR rebuilds an instance with the Parcel constructor. writeToParcel and
 * that constructor must agree on each field's id, 2 through 10, and both work inside one object
 * header.
 */
package com.huawei.hms.ml.common.imgseg;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

import java.util.Arrays;

/**
 * Image segmentation parameters
 *
 */
public class ImageSegmentationDetectorFrameParcel implements Parcelable {

    /**
     * Image bytes
     */
    public byte[] bytes;

    /**
     * Image width
     */
    public int width;

    /**
     * image height
     */
    public int height;

    /**
     * image rotate angle
     */
    public int rotation;

    /**
     * image format
     */
    private int format;

    /**
     * image visible width
     */
    private int visibleWidth;

    /**
     * image visible height
     */
    private int visibleHeight;

    /**
     * Image bitmap
     */
    public Bitmap bitmap;

    /**
     * Has no accessor on this class. Only the Builder can set it, and it is sent over the Parcel
     * with id 10.
     */
    private int frameId;

    /**
     * Only Builder.build() reaches this constructor. The array is stored as given, because the
     * Builder already made its own copy in setBytes.
     */
    private ImageSegmentationDetectorFrameParcel(byte[] bytes, int width, int height,
        int rotation, int format, int visibleWidth, int visibleHeight, Bitmap bitmap, int frameId) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        this.bitmap = bitmap;
        this.frameId = frameId;
    }

    /**
     * Creator
     */
    public static final Creator<ImageSegmentationDetectorFrameParcel> CREATOR =
        new Creator<ImageSegmentationDetectorFrameParcel>() {
            @Override
            public ImageSegmentationDetectorFrameParcel createFromParcel(Parcel in) {
                return new ImageSegmentationDetectorFrameParcel(in);
            }

            @Override
            public ImageSegmentationDetectorFrameParcel[] newArray(int size) {
                return new ImageSegmentationDetectorFrameParcel[size];
            }
        };

    /**
     * Reads each field with the same id writeToParcel used for it. Renumbering an id on one side
     * only would leave that field at its fallback value: null for bytes and bitmap, 0 for the
     * ints.
     */
    public ImageSegmentationDetectorFrameParcel(Parcel in) {
        ParcelReader parcelReader = new ParcelReader(in);
        bytes = parcelReader.createByteArray(2, null);
        width = parcelReader.readInt(3, 0);
        height = parcelReader.readInt(4, 0);
        rotation = parcelReader.readInt(5, 0);
        format = parcelReader.readInt(6, 0);
        visibleWidth = parcelReader.readInt(7, 0);
        visibleHeight = parcelReader.readInt(8, 0);
        bitmap = parcelReader.readParcelable(9, Bitmap.CREATOR, null);
        frameId = parcelReader.readInt(10, 0);
        // Closes the object read from the Parcel. It pairs with the
        // beginObjectHeader/finishObjectHeader calls in writeToParcel.
        parcelReader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter parcelWriter = new ParcelWriter(out);
        // The returned position is handed to finishObjectHeader below to close the object. Every
        // field write must sit between the two calls.
        int iBegin = parcelWriter.beginObjectHeader();
        parcelWriter.writeByteArray(2, bytes, false);
        parcelWriter.writeInt(3, width);
        parcelWriter.writeInt(4, height);
        parcelWriter.writeInt(5, rotation);
        parcelWriter.writeInt(6, format);
        parcelWriter.writeInt(7, visibleWidth);
        parcelWriter.writeInt(8, visibleHeight);
        parcelWriter.writeParcelable(9, bitmap, flags, false);
        parcelWriter.writeInt(10, frameId);
        parcelWriter.finishObjectHeader(iBegin);
    }

    /**
     * Fields left unset keep Java defaults, 0 or null, and build() sends them as such. Every
     * setter except setFrameId returns this for chaining. setFrameId returns void, so it ends a
     * chain.
     */
    public static class Builder {
        private byte[] bytes;
        private int width;
        private int height;
        private int rotation;
        private int format;
        private int visibleWidth;
        private int visibleHeight;
        private Bitmap bitmap;
        private int frameId;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Copying the array means later edits to the caller's array do not change the frame. A
         * null argument clears any earlier array.
         */
        public Builder setBytes(byte[] bytes) {
            if (bytes != null) {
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

        public int getFrameId() {
            return this.frameId;
        }

        /**
         * Returns nothing, unlike the other setters, so it must be called as its own statement.
         */
        public void setFrameId(int frameId) {
            this.frameId = frameId;
        }

        /**
         * Each call passes the same Builder array reference. Frames built twice from one Builder
         * therefore share one byte array.
         */
        public ImageSegmentationDetectorFrameParcel build() {
            return new ImageSegmentationDetectorFrameParcel(bytes,
                    width, height, rotation, format, visibleWidth, visibleHeight, bitmap, frameId);
        }
    }
}
