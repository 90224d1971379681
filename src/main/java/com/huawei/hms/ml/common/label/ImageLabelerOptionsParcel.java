/*
 * Carries image labeling options across a Parcel: a confidence threshold and an extra Bundle. Both
 * fields are public and mutable. They can be set by the two-argument constructor, after the empty
 * one, or by the Parcel constructor through CREATOR, which reads the ids writeToParcel writes: 2
 * for the threshold and 3 for the bundle.
 */
package com.huawei.hms.ml.common.label;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

/**
 * Image label parameters
 *
 */
public class ImageLabelerOptionsParcel implements Parcelable {

    /**
     * Leaves confidenceThreshold at 0 and bundle null.
     */
    public ImageLabelerOptionsParcel() {
    }

    public ImageLabelerOptionsParcel(float confidenceThreshold, Bundle bundle) {
        this.confidenceThreshold = confidenceThreshold;
        this.bundle = bundle;
    }

    /**
     * Threshold
     */
    public float confidenceThreshold;

    /**
     * Extend bundle
     */
    public Bundle bundle;

    /**
     * Creator
     */
    public static final Parcelable.Creator<ImageLabelerOptionsParcel> CREATOR =
        new Parcelable.Creator<ImageLabelerOptionsParcel>() {
            @Override
            public ImageLabelerOptionsParcel createFromParcel(Parcel in) {
                return new ImageLabelerOptionsParcel(in);
            }

            @Override
            public ImageLabelerOptionsParcel[] newArray(int size) {
                return new ImageLabelerOptionsParcel[size];
            }
        };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A missing threshold falls back to 0 and a missing bundle to null. These are the same values
     * the empty constructor leaves.
     */
    public ImageLabelerOptionsParcel(Parcel in) {
        ParcelReader parcelReader = new ParcelReader(in);
        confidenceThreshold = parcelReader.readFloat(2, 0);
        bundle = parcelReader.readBundle(3, null);
        parcelReader.finish();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter parcelWriter = new ParcelWriter(out);
        int iBegin = parcelWriter.beginObjectHeader();
        parcelWriter.writeFloat(2, confidenceThreshold);
        // The bundle is written with true as the last argument, whereas ids in the other calls
        // pass none or false.
        parcelWriter.writeBundle(3, bundle, true);
        parcelWriter.finishObjectHeader(iBegin);
    }
}
