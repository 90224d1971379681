/*
 * Carries one image frame to the text detector across a Parcel: width, height, a Bitmap, a format
 * number, a rotation and raw bytes. Instances are filled by setting the public fields after the
 * no-argument constructor. writeToParcel emits them under ids 2 to 7, and the Parcel constructor,
 * used by CREATOR, reads the same ids in the same order.
 */
package com.huawei.hms.ml.common.ocr;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class TextDetectorFrameParcel implements Parcelable {
    public TextDetectorFrameParcel() {
    }

    public int width;
    public int height;
    public Bitmap bitmap;
    public int format;
    public int rotation;
    /**
     * Raw frame data, written last under id 7. The field holds whatever array the caller assigns,
     * with no copy, unlike the object detector frame's Builder.
     */
    public byte[] bytes;

    /**
     * Reads fields in the order they were written, so bytes come after the bitmap here, unlike the
     * object detector frame, where bytes come first.
     */
    protected TextDetectorFrameParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.width = reader.readInt( 2, 0);
        this.height = reader.readInt(3,0);
        this.bitmap = reader.readParcelable( 4,Bitmap.CREATOR,null);
        this.format = reader.readInt(5,0);
        this.rotation = reader.readInt(6,0);
        this.bytes = reader.createByteArray(7,null);
        reader.finish();
    }

    public static final Creator<TextDetectorFrameParcel> CREATOR = new Creator<TextDetectorFrameParcel>() {
        @Override
        public TextDetectorFrameParcel createFromParcel(Parcel in) {
            return new TextDetectorFrameParcel(in);
        }

        @Override
        public TextDetectorFrameParcel[] newArray(int size) {
            return new TextDetectorFrameParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeInt(2, width);
        writer.writeInt(3, height);
        writer.writeParcelable(4, bitmap, flags, false);
        writer.writeInt(5, format);
        writer.writeInt(6, rotation);
        writer.writeByteArray(7, bytes, false);

        writer.finishObjectHeader(header);
    }
}
