/*
 * Carries object detector settings across a Parcel: a mode number, two flags and an extra Bundle.
 * All four fields are final and set once, either by the public constructor or by the Parcel
 * constructor that CREATOR calls. writeToParcel emits them under ids 2 to 5, and the Parcel
 * constructor reads the same ids in the same order.
 */
package com.huawei.hms.ml.common.object;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class ObjectDetectorOptionsParcel implements Parcelable {

    public final int detectorMode;

    public final boolean isMultipleObjects;

    public final boolean isClassification;

    /**
     * Extra settings passed along as given. It is the only field here written with true as the
     * final argument of its writer call.
     */
    public final Bundle bundle;

    public ObjectDetectorOptionsParcel(int detectorMode, boolean isMultipleObjects, boolean isClassification, Bundle bundle) {
        this.detectorMode = detectorMode;
        this.isMultipleObjects = isMultipleObjects;
        this.isClassification = isClassification;
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        int header = writer.beginObjectHeader();
        writer.writeInt(2, this.detectorMode);
        writer.writeBoolean(3, this.isMultipleObjects);
        writer.writeBoolean(4, this.isClassification);
        writer.writeBundle(5, this.bundle, true);
        writer.finishObjectHeader(header);
    }

    /**
     * Reads the ids written by writeToParcel, so a change to one side's ids or value types has to
     * be made on the other side too. finish runs after the last field.
     */
    protected ObjectDetectorOptionsParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.detectorMode = reader.readInt(2, 0);
        this.isMultipleObjects = reader.readBoolean(3, false);
        this.isClassification = reader.readBoolean(4, false);
        this.bundle = reader.readBundle(5, null);
        reader.finish();
    }

    /**
     * Can be used to regenerate this parcelable from a Parcel.
     */
    public static final Parcelable.Creator<ObjectDetectorOptionsParcel> CREATOR = new Parcelable.Creator<ObjectDetectorOptionsParcel>() {
        @Override
        public ObjectDetectorOptionsParcel createFromParcel(Parcel parcel) {
            return new ObjectDetectorOptionsParcel(parcel);
        }

        @Override
        public ObjectDetectorOptionsParcel[] newArray(int size) {
            return new ObjectDetectorOptionsParcel[size];
        }
    };
}
