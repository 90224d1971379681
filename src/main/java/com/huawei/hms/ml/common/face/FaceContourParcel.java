/*
 * Carries one face contour across a Parcel: an int contour type, an array of PointF positions and
 * a list of MLVisionPointParcel points. writeToParcel writes the three values under ids 2, 3 and 4
 * inside an object header. The Parcel constructor, reached through CREATOR, reads them back under
 * the same ids, so a change to one side needs the same change to the other.
 */
package com.huawei.hms.ml.common.face;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

import java.util.Arrays;
import java.util.List;

public class FaceContourParcel extends AbstractSafeParcelable {
    private int faceContourType;
    private PointF[] positions;
    private List<MLVisionPointParcel> points;

    public int getFaceContourType() {
        return faceContourType;
    }

    public void setFaceContourType(int faceContourType) {
        this.faceContourType = faceContourType;
    }

    /**
     * Never returns null. A missing array yields a new empty array, otherwise a shallow copy.
     * Callers can reorder or replace entries without touching this object's array, but the PointF
     * elements themselves are shared.
     */
    public PointF[] getPositions() {
        if (null != this.positions) {
            return Arrays.copyOf(this.positions, this.positions.length);
        }
        return new PointF[0];
    }

    /**
     * Stores a copy of the caller's array, or null. After a null set, getPositions still returns
     * an empty array, but the field itself stays null when writeToParcel runs.
     */
    public void setPositions(PointF[] positions) {
        if (null != positions) {
            this.positions = Arrays.copyOf(positions, positions.length);
        } else {
            this.positions = null;
        }
    }

    /**
     * Unlike positions, the list is returned and stored as the same reference. Edits made by a
     * caller after setPoints, or to the result of getPoints, show up in this object.
     */
    public List<MLVisionPointParcel> getPoints() {
        return points;
    }

    public void setPoints(List<MLVisionPointParcel> points) {
        this.points = points;
    }

    public FaceContourParcel() {

    }

    public FaceContourParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        faceContourType = reader.readInt(2,0);
        // The array read here is assigned without the copy that setPositions makes.
        positions = reader.createTypedArray(3, PointF.CREATOR,null);
        points = reader.createTypedList(4, MLVisionPointParcel.CREATOR,null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        int position = writer.beginObjectHeader();
        writer.writeInt(2,faceContourType);
        writer.writeTypedArray(3,positions, flags,false);
        writer.writeTypedList(4,points,false);
        writer.finishObjectHeader(position);
    }

    public static final Parcelable.Creator<FaceContourParcel> CREATOR = new Parcelable.Creator<FaceContourParcel>() {
        @Override
        public FaceContourParcel createFromParcel(Parcel in) {
            return new FaceContourParcel(in);
        }

        @Override
        public FaceContourParcel[] newArray(int size) {
            return new FaceContourParcel[size];
        }
    };
}
