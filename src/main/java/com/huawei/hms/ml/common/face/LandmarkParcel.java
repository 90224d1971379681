/*
 * Holds one facial landmark as a type code plus its location, kept both as an MLVisionPointParcel
 * and as a PointF. It is carried across a Parcel under ids 2 to 4, and FaceParcel nests a list of
 * these through CREATOR.
 */
package com.huawei.hms.ml.common.face;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class LandmarkParcel extends AbstractSafeParcelable {
    /**
     * point and position are separate values. Nothing here keeps them consistent, and either one
     * can be null.
     */
    public MLVisionPointParcel point;
    public PointF position;
    public int landmarkType;

    public LandmarkParcel() {
    }

    public LandmarkParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        point = reader.readParcelable(2,MLVisionPointParcel.CREATOR,null);
        position = reader.readParcelable(3,PointF.CREATOR,null);
        landmarkType = reader.readInt(4,0);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        // The local position is the header offset and hides the PointF field. The field must be
        // reached as this.position, otherwise the header offset would be used in its place.
        int position = writer.beginObjectHeader();
        writer.writeParcelable(2,this.point,flags,false);
        writer.writeParcelable(3,this.position,flags,false);
        // landmarkType is written last, after the two nested objects, under id 4.
        writer.writeInt(4,this.landmarkType);
        writer.finishObjectHeader(position);
    }

    public static final Parcelable.Creator<LandmarkParcel> CREATOR = new Parcelable.Creator<LandmarkParcel>() {
        @Override
        public LandmarkParcel createFromParcel(Parcel in) {
            return new LandmarkParcel(in);
        }

        @Override
        public LandmarkParcel[] newArray(int size) {
            return new LandmarkParcel[size];
        }
    };
}
