/*
 * Carries one detection result across a Parcel: a bounding Rect, an optional tracking id, an
 * optional confidence and a category number. writeToParcel emits them under ids 2 to 5. The public
 * Parcel constructor, also used by CREATOR, reads them back in that order.
 */
package com.huawei.hms.ml.common.object;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class ObjectDetectorParcel implements Parcelable {

    public Rect rect;

    public final int category;

    /**
     * Boxed, so it can be null. It goes through writeIntegerObject and readIntegerObject rather
     * than the int calls, and confidence below does the same with the Float calls.
     */
    public final Integer trackingId;

    public final Float confidence;

    /**
     * Arguments come in the order rect, trackingId, confidence, category, which differs from the
     * field declaration order, so callers passing positional values must follow this signature.
     */
    public ObjectDetectorParcel(Rect rect, Integer trackingId, Float confidence, int category) {
        this.rect = rect;
        this.trackingId = trackingId;
        this.confidence = confidence;
        this.category = category;
    }

    public ObjectDetectorParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.rect = reader.readParcelable(2, Rect.CREATOR, null);
        this.trackingId = reader.readIntegerObject(3, null);
        this.confidence = reader.readFloatObject(4, null);
        this.category = reader.readInt(5, 0);
        reader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        int header = writer.beginObjectHeader();
        writer.writeParcelable(2, this.rect, flags, false);
        writer.writeIntegerObject(3, this.trackingId, false);
        writer.writeFloatObject(4, this.confidence, false);
        writer.writeInt(5, this.category);
        writer.finishObjectHeader(header);
    }

    public static final Parcelable.Creator<ObjectDetectorParcel> CREATOR = new Parcelable.Creator<ObjectDetectorParcel>() {
        @Override
        public ObjectDetectorParcel createFromParcel(Parcel source) {
            return new ObjectDetectorParcel(source);
        }

        @Override
        public ObjectDetectorParcel[] newArray(int size) {
            return new ObjectDetectorParcel[size];
        }
    };

}
