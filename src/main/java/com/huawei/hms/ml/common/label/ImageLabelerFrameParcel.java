/*
 * Carries one input frame for image labeling across a Parcel: width, height, an optional bitmap,
 * format, rotation and raw bytes. All fields are public and mutable, so callers fill them after
 * the no-argument constructor. The Parcel constructor is protected and is reached through CREATOR.
 * Fields use ids 2 to 7 in an order different from the segmentation frame's, with bytes at id 7
 * and bitmap at id 4.
 */
package com.huawei.hms.ml.common.label;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

/**
 * Image label parameters
 *
 */
public class ImageLabelerFrameParcel implements Parcelable {

    /**
     * Leaves all fields at 0 or null until the caller assigns them.
     */
    public ImageLabelerFrameParcel() {
    }

    /**
     * Image width
     */
    public int width;

    /**
     * Image height
     */
    public int height;

    /**
     * Image bitmap
     */
    public Bitmap bitmap;

    /**
     * Image format
     */
    public int format;

    /**
     * Image rotation
     */
    public int rotation;

    /**
     * Image bytes
     */
    public byte[] bytes;

    /**
     * Creator
     */
    public static final Parcelable.Creator<ImageLabelerFrameParcel> CREATOR =
        new Parcelable.Creator<ImageLabelerFrameParcel>() {
        @Override
        public ImageLabelerFrameParcel createFromParcel(Parcel in) {
            return new ImageLabelerFrameParcel(in);
        }

        @Override
        public ImageLabelerFrameParcel[] newArray(int size) {
            return new ImageLabelerFrameParcel[size];
        }
    };

    /**
     * Reads ids 2 to 7 in the same order writeToParcel writes them. Missing ints default to 0, and
     * a missing bitmap or byte array defaults to null.
     */
    protected ImageLabelerFrameParcel(Parcel in) {
        ParcelReader parcelReader = new ParcelReader(in);
        width = parcelReader.readInt(2, 0);
        height = parcelReader.readInt(3, 0);
        bitmap = parcelReader.readParcelable(4, Bitmap.CREATOR, null);
        format = parcelReader.readInt(5, 0);
        rotation = parcelReader.readInt(6, 0);
        bytes = parcelReader.createByteArray(7, null);
        parcelReader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter parcelWriter = new ParcelWriter(out);
        // Every field write must fall between this call and finishObjectHeader(iBegin).
        int iBegin = parcelWriter.beginObjectHeader();
        parcelWriter.writeInt(2, width);
        parcelWriter.writeInt(3, height);
        parcelWriter.writeParcelable(4, bitmap, flags, false);
        parcelWriter.writeInt(5, format);
        parcelWriter.writeInt(6, rotation);
        parcelWriter.writeByteArray(7, bytes, false);
        parcelWriter.finishObjectHeader(iBegin);
    }
}
