/*
 * Moves one face record between processes as an Android Parcel: four int edge fields, a group of
 * float angles and sizes, and three boolean flags. writeToParcel writes each field under a fixed
 * numeric id inside an object header, and CREATOR rebuilds a fresh instance by reading the same
 * ids back. The two lists must stay in step, because an id changed on one side only leaves that
 * field at its fallback value on the other.
 */
package com.huawei.hms.mlkit.livenessdetection.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class LivenessDetectionFaceInfoParcel extends AbstractSafeParcelable {
    /**
     * Builds the object with the no-argument constructor and then fills the public fields one by
     * one. Every read passes zero or false as its fallback, so an absent id gives 0, 0.0F or false
     * for that field.
     */
    public static final Parcelable.Creator<LivenessDetectionFaceInfoParcel> CREATOR =
            new Parcelable.Creator<LivenessDetectionFaceInfoParcel>() {
                @Override // android.os.Parcelable.Creator
                public LivenessDetectionFaceInfoParcel createFromParcel(Parcel in) {
                    LivenessDetectionFaceInfoParcel faceInfoParcel = new LivenessDetectionFaceInfoParcel();
                    ParcelReader reader = new ParcelReader(in);
                    faceInfoParcel.left = reader.readInt(2, 0);
                    faceInfoParcel.top = reader.readInt(3, 0);
                    faceInfoParcel.right = reader.readInt(4, 0);
                    faceInfoParcel.bottom = reader.readInt(5, 0);
                    faceInfoParcel.yaw = reader.readFloat(6, 0.0F);
                    faceInfoParcel.pitch = reader.readFloat(7, 0.0F);
                    faceInfoParcel.roll = reader.readFloat(8, 0.0F);
                    faceInfoParcel.width = reader.readFloat(9, 0.0F);
                    faceInfoParcel.height = reader.readFloat(10, 0.0F);
                    faceInfoParcel.rotation = reader.readFloat(11, 0.0F);
                    faceInfoParcel.isMask = reader.readBoolean(12, false);
                    faceInfoParcel.isSunglass = reader.readBoolean(13, false);
                    faceInfoParcel.isCenter = reader.readBoolean(14, false);
                    faceInfoParcel.faceRotation = reader.readFloat(15, 0.0F);
                    // Runs once after all fourteen reads, pairing with finishObjectHeader on the
                    // writing side.
                    reader.finish();
                    return faceInfoParcel;
                }

                @Override // android.os.Parcelable.Creator
                public LivenessDetectionFaceInfoParcel[] newArray(int size) {
                    return new LivenessDetectionFaceInfoParcel[size];
                }
            };
    public int bottom;
    public float faceRotation;
    public float height;
    public boolean isCenter;
    public boolean isMask;
    public boolean isSunglass;
    public int left;
    public float pitch;
    public float rotation;
    public float roll;
    public int right;
    public int top;
    public float width;
    public float yaw;

    /**
     * The flags argument is not used here because every field is a primitive. Ids 2 to 15 are
     * written in ascending order, and faceRotation takes 15 after the booleans, so a new field
     * needs a fresh id rather than a renumbering of existing ones.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeInt(2, this.left);
        writer.writeInt(3, this.top);
        writer.writeInt(4, this.right);
        writer.writeInt(5, this.bottom);
        writer.writeFloat(6, this.yaw);
        writer.writeFloat(7, this.pitch);
        writer.writeFloat(8, this.roll);
        writer.writeFloat(9, this.width);
        writer.writeFloat(10, this.height);
        writer.writeFloat(11, this.rotation);
        writer.writeBoolean(12, this.isMask);
        writer.writeBoolean(13, this.isSunglass);
        writer.writeBoolean(14, this.isCenter);
        writer.writeFloat(15, this.faceRotation);
        writer.finishObjectHeader(header);
    }
}
