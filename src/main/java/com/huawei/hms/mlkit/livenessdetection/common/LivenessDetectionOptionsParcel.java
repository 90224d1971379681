/*
 * Passes detection settings across a Parcel: a Bundle, an int type and two boolean switches.
 * Callers build it from a Bundle alone. The Parcel constructor that CREATOR uses reads all four
 * fields back by the ids that writeToParcel assigns.
 */
package com.huawei.hms.mlkit.livenessdetection.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class LivenessDetectionOptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LivenessDetectionOptionsParcel> CREATOR =
            new Parcelable.Creator<LivenessDetectionOptionsParcel>() {
                @Override // android.os.Parcelable.Creator
                public LivenessDetectionOptionsParcel createFromParcel(Parcel in) {
                    return new LivenessDetectionOptionsParcel(in);
                }

                @Override // android.os.Parcelable.Creator
                public LivenessDetectionOptionsParcel[] newArray(int size) {
                    return new LivenessDetectionOptionsParcel[size];
                }
            };
    public Bundle bundle;
    public boolean switchMask;
    public boolean switchSunglass;
    public int type;

    /**
     * Sets only the bundle, so type starts at Java's default of 0 and both switches start at false
     * until a caller assigns them.
     */
    public LivenessDetectionOptionsParcel(Bundle bundle) {
        this.bundle = bundle;
    }

    public LivenessDetectionOptionsParcel(Parcel source) {
        ParcelReader reader = new ParcelReader(source);
        this.bundle = reader.readBundle(2, null);
        // Type is read with 1 as its fallback, unlike the false fallbacks used for the two
        // switches.
        this.type = reader.readInt(3, 1);
        this.switchMask = reader.readBoolean(4, false);
        this.switchSunglass = reader.readBoolean(5, false);
        reader.finish();
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeBundle(2, this.bundle, true);
        writer.writeInt(3, this.type);
        writer.writeBoolean(4, this.switchMask);
        writer.writeBoolean(5, this.switchSunglass);
        writer.finishObjectHeader(header);
    }
}
