/*
 * Carries one camera frame across a Parcel: raw bytes, width, height, rotation, format and a
 * Bitmap. writeToParcel stores them under ids 2 to 7, and CREATOR reads the same ids back and
 * passes them straight into the six-argument constructor.
 */
package com.huawei.hms.mlkit.livenessdetection.common;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class LivenessDetectionFrameParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LivenessDetectionFrameParcel> CREATOR =
            new Parcelable.Creator<LivenessDetectionFrameParcel>() {
                @Override // android.os.Parcelable.Creator
                public LivenessDetectionFrameParcel createFromParcel(Parcel source) {
                    ParcelReader reader = new ParcelReader(source);
                    // Java evaluates constructor arguments left to right, so the reads run in id
                    // order from 2 to 7. Each argument's position must match the constructor's
                    // parameter order (bytes, width, height, rotation, format, bitmap), because
                    // swapping two int reads would still compile but would mix up the fields.
                    LivenessDetectionFrameParcel frameParcel = new LivenessDetectionFrameParcel(reader.createByteArray(2, null), reader.readInt(3, 0), reader.readInt(4, 0),
                            reader.readInt(5, 0), reader.readInt(6, 0), reader.readParcelable(7, Bitmap.CREATOR, null));
                    reader.finish();
                    return frameParcel;
                }

                @Override // android.os.Parcelable.Creator
                public LivenessDetectionFrameParcel[] newArray(int size) {
                    return new LivenessDetectionFrameParcel[size];
                }
            };
    public Bitmap bitmap;
    public byte[] bytes;
    public int format;
    public int height;
    public int rotation;
    public int width;

    public LivenessDetectionFrameParcel(byte[] bytes, int width, int height, int rotation, int format, Bitmap bitmap) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.bitmap = bitmap;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeByteArray(2, this.bytes, false);
        writer.writeInt(3, this.width);
        writer.writeInt(4, this.height);
        writer.writeInt(5, this.rotation);
        writer.writeInt(6, this.format);
        // Unlike the int fields, the Bitmap is written with the caller's flags passed through.
        writer.writeParcelable(7, this.bitmap, flags, false);
        writer.finishObjectHeader(header);
    }
}
