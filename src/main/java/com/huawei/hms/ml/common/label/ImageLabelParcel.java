/*
 * Describes one detected image label: an entity id, its text and a confidence value, sent across a
 * Parcel. It extends AbstractSafeParcelable and so defines no describeContents of its own. The
 * fields are final and are set either by the value constructor or, through CREATOR, by the Parcel
 * constructor, using ids 2 to 4.
 */
package com.huawei.hms.ml.common.label;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

/**
 * Image label parameters
 *
 */
public class ImageLabelParcel extends AbstractSafeParcelable {

    /**
     * entity id
     */
    public final String entityId;

    /**
     * entity name
     */
    public final String text;

    /**
     * detect confidence
     */
    public final Float confidence;


    /**
     * Stores all three values as given, and confidence may be null.
     */
    public ImageLabelParcel(String entityId, String text, Float confidence) {
        this.entityId = entityId;
        this.text = text;
        this.confidence = confidence;
    }

    public static final Parcelable.Creator<ImageLabelParcel> CREATOR =
        new Parcelable.Creator<ImageLabelParcel>() {
            @Override
            public ImageLabelParcel createFromParcel(Parcel in) {
                return new ImageLabelParcel(in);
            }

            @Override
            public ImageLabelParcel[] newArray(int size) {
                return new ImageLabelParcel[size];
            }
        };


    /**
     * Confidence is read as a boxed Float with a null fallback, so a label can arrive with no
     * confidence at all.
     */
    public ImageLabelParcel(Parcel in) {
        ParcelReader parcelReader = new ParcelReader(in);
        entityId = parcelReader.createString(2, null);
        text = parcelReader.createString(3, null);
        confidence = parcelReader.readFloatObject(4, null);
        parcelReader.finish();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter parcelWriter = new ParcelWriter(out);
        // Writes ids 2 to 4, matching the reads in the Parcel constructor, between the header
        // calls.
        int iBegin = parcelWriter.beginObjectHeader();
        parcelWriter.writeString(2, entityId, false);
        parcelWriter.writeString(3, text, false);
        parcelWriter.writeFloatObject(4, confidence, false);
        parcelWriter.finishObjectHeader(iBegin);
    }
}
