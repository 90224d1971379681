/*
 * Holds a point of up to three boxed Float coordinates and carries it across a Parcel under ids 2
 * to 4. LandmarkParcel and FaceContourParcel nest it through CREATOR. The fields are private and
 * only set by constructors, so an instance does not change after construction.
 */
package com.huawei.hms.ml.common.face;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class MLVisionPointParcel extends AbstractSafeParcelable {
    /**
     * Boxed so that a coordinate can be null. The two-argument constructor leaves z null, and
     * unboxing a null getter result into a float throws NullPointerException.
     */
    private Float x;
    private Float y;
    private Float z;

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public Float getZ() {
        return z;
    }

    public MLVisionPointParcel(Float x, Float y, Float z) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Delegates with z null, which suits points that have only two coordinates.
     */
    public MLVisionPointParcel(Float x, Float y) {
        this(x, y, null);
    }

    public MLVisionPointParcel() {

    }

    /**
     * A call with three float literals, such as (1f, 2f, 3f), resolves to this overload because
     * Java prefers an exact primitive match over boxing. The values are then autoboxed into the
     * fields, giving the same state as the Float version.
     */
    public MLVisionPointParcel(float x, float y, float z) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Reads x, y and z at ids 2, 3 and 4, passing 0.0f as the second argument of each call.
     */
    public MLVisionPointParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.x = reader.readFloatObject(2,0.0f);
        this.y = reader.readFloatObject(3,0.0f);
        this.z = reader.readFloatObject(4,0.0f);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        int position = writer.beginObjectHeader();
        writer.writeFloatObject(2,this.x,false);
        writer.writeFloatObject(3,this.y,false);
        writer.writeFloatObject(4,this.z,false);
        writer.finishObjectHeader(position);
    }

    public static final Parcelable.Creator<MLVisionPointParcel> CREATOR = new Parcelable.Creator<MLVisionPointParcel>() {
        @Override
        public MLVisionPointParcel createFromParcel(Parcel in) {
            return new MLVisionPointParcel(in);
        }

        @Override
        public MLVisionPointParcel[] newArray(int size) {
            return new MLVisionPointParcel[size];
        }
    };
}
