/*
 * Holds one liveness result passed across a Parcel: a Bitmap, six boolean face and state flags, a
 * score and three head angles. writeToParcel writes them under ids 2 to 12, and CREATOR reads each
 * id back into a fresh instance built with the no-argument constructor.
 */
package com.huawei.hms.mlkit.livenessdetection.common;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class LivenessDetectionParcel extends AbstractSafeParcelable {
    /**
     * Fields are filled one by one after construction. A missing id leaves the fallback given
     * here: null for bitmap, false for the six flags and 0.0F for score, yaw, pitch and roll.
     */
    public static final Parcelable.Creator<LivenessDetectionParcel> CREATOR =
            new Parcelable.Creator<LivenessDetectionParcel>() {
                @Override // android.os.Parcelable.Creator
                public LivenessDetectionParcel createFromParcel(Parcel in) {
                    ParcelReader reader = new ParcelReader(in);
                    LivenessDetectionParcel detectionParcel = new LivenessDetectionParcel();
                    detectionParcel.bitmap = reader.readParcelable(2, Bitmap.CREATOR, null);
                    detectionParcel.isLive = reader.readBoolean(3, false);
                    detectionParcel.isEnd = reader.readBoolean(4, false);
                    detectionParcel.isFace = reader.readBoolean(5, false);
                    detectionParcel.isPartFace = reader.readBoolean(6, false);
                    detectionParcel.isBigFace = reader.readBoolean(7, false);
                    detectionParcel.isSmallFace = reader.readBoolean(8, false);
                    detectionParcel.score = reader.readFloat(9, 0.0F);
                    detectionParcel.yaw = reader.readFloat(10, 0.0F);
                    detectionParcel.pitch = reader.readFloat(11, 0.0F);
                    detectionParcel.roll = reader.readFloat(12, 0.0F);
                    // Called once after the last read, pairing with finishObjectHeader in
                    // writeToParcel.
                    reader.finish();
                    return detectionParcel;
                }

                @Override // android.os.Parcelable.Creator
                public LivenessDetectionParcel[] newArray(int size) {
                    return new LivenessDetectionParcel[size];
                }
            };
    /**
     * Read with a null fallback, so code that uses this field must handle a result without an
     * image.
     */
    public Bitmap bitmap;
    public boolean isBigFace;
    public boolean isEnd;
    public boolean isFace;
    public boolean isLive;
    public boolean isPartFace;
    public boolean isSmallFace;
    public float pitch;
    public float roll;
    /**
     * Stored as a plain float with no range check on either side of the Parcel, so the reader gets
     * whatever value the writer set.
     */
    public float score;
    public float yaw;

    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        // Every id written below must match the one CREATOR reads for the same field. The
        // header goes back to finishObjectHeader only after the last write.
        int header = writer.beginObjectHeader();
        // The Bitmap goes first under id 2 and is the only field written with the caller's flags.
        writer.writeParcelable(2, this.bitmap, flags, false);
        writer.writeBoolean(3, this.isLive);
        writer.writeBoolean(4, this.isEnd);
        writer.writeBoolean(5, this.isFace);
        writer.writeBoolean(6, this.isPartFace);
        writer.writeBoolean(7, this.isBigFace);
        writer.writeBoolean(8, this.isSmallFace);
        writer.writeFloat(9, this.score);
        writer.writeFloat(10, this.yaw);
        writer.writeFloat(11, this.pitch);
        writer.writeFloat(12, this.roll);
        writer.finishObjectHeader(header);
    }
}
