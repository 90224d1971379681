/*
 * Describes one image frame for face detection and carries it across a Parcel. A frame has an id,
 * format, size, rotation, timestamp, raw bytes, a continuous-mode int and a Bitmap. Values are set
 * through setters on an instance made with the no-argument constructor. writeToParcel then writes
 * ids 2 to 10 in order, and the Parcel constructor, reached through CREATOR, reads the same ids
 * back. Both the byte array and the Bitmap are written. Nothing here checks that either is set, or
 * that the byte length fits width and height.
 */
package com.huawei.hms.ml.common.face;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

import java.util.Locale;

public class FaceFrameParcel extends AbstractSafeParcelable {
    private int frameId;
    private int format;
    private int height;
    private int width;
    private int rotation;
    private long timestampMillis;
    private byte[] bytes;
    private int continuousMode;
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setContinuousMode(int continuousMode){
        this.continuousMode = continuousMode;
    }

    public int getContinuousMode(){
        return continuousMode;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setTimestampMillis(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    /**
     * A null argument becomes an empty array. A non-null array is kept by reference, not copied,
     * so later changes by the caller reach this frame.
     */
    public void setBytes(byte[] bytes) {
        this.bytes = bytes != null ? bytes : new byte[0] ;
    }

    /**
     * Covers the cases where no setter ran or the Parcel constructor stored null at id 8. Callers
     * get a non-null array either way, and a stored non-null array is returned by reference.
     */
    public byte[] getBytes() {
        return this.bytes != null ? this.bytes : new byte[0];
    }

    public FaceFrameParcel() {
    }

    @Override
    public String toString() {
        // Prints only the scalar fields and leaves out bytes, continuousMode and bitmap. For
        // example, a 640 by 480 frame with id 1 prints "frameId=1, format=0, height=480,
        // width=640, rotation=0, timestampMillis=5". Locale.ROOT keeps the digits ASCII whatever
        // the device locale.
        return String.format(Locale.ROOT, "frameId=%d, format=%d, height=%d, width=%d, "
                        + "rotation=%d, timestampMillis=%d",
                this.frameId, this.format, this.height, this.width, this.rotation,
                this.timestampMillis);
    }

    public FaceFrameParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        frameId = reader.readInt(2,0);
        format = reader.readInt(3,0);
        height = reader.readInt(4,0);
        width = reader.readInt(5,0);
        rotation = reader.readInt(6,0);
        timestampMillis = reader.readLong(7,0);
        // The second argument here is null, so only getBytes converts a null field into an empty
        // array.
        bytes = reader.createByteArray(8,null);
        continuousMode = reader.readInt(9,0);
        bitmap = reader.readParcelable(10,Bitmap.CREATOR,null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        int position = writer.beginObjectHeader();
        writer.writeInt(2, frameId);
        writer.writeInt(3, format);
        writer.writeInt(4, height);
        writer.writeInt(5, width);
        writer.writeInt(6, rotation);
        writer.writeLong(7, timestampMillis);
        // bytes can still be null here if setBytes was never called, since only setBytes replaces
        // null.
        writer.writeByteArray(8, bytes, false);
        writer.writeInt(9, continuousMode);
        // The Bitmap goes in as a nested Parcelable under id 10 and is rebuilt through
        // Bitmap.CREATOR when read.
        writer.writeParcelable(10,bitmap,flags,false);
        writer.finishObjectHeader(position);
    }

    public static final Parcelable.Creator<FaceFrameParcel> CREATOR = new Parcelable.Creator<FaceFrameParcel>() {
        @Override
        public FaceFrameParcel createFromParcel(Parcel in) {
            return new FaceFrameParcel(in);
        }

        @Override
        public FaceFrameParcel[] newArray(int size) {
            return new FaceFrameParcel[size];
        }
    };
}
