/*
 * Holds one detected face as public fields: tracking and index ids, size, head Euler angles,
 * attribute probabilities, age, position, landmarks, contours and a flat list of points.
 * writeToParcel writes them under ids 2 to 26, and the Parcel constructor, used by CREATOR, reads
 * each id into the same field. LandmarkParcel, FaceContourParcel and PointF values are nested
 * through their own CREATORs. Ids do not follow declaration order: moustacheProbability and
 * sexProbability take 24 and 25, after the lists. A new field therefore needs a fresh id used
 * identically in both methods.
 */
package com.huawei.hms.ml.common.face;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

import java.util.List;

public class FaceParcel extends AbstractSafeParcelable {
    /**
     * Starts at -1 rather than 0, and the read at id 2 also passes -1, so a fresh object and one
     * read from a Parcel start from the same value.
     */
    public int trackingId = -1;

    public int mId;

    public float width;
    public float height;
    public float headEulerAngleX;
    public float headEulerAngleY;
    public float headEulerAngleZ;
    /**
     * The eye and smile probabilities start at -1, while every other probability starts at 0. The
     * reads at ids 9 to 11 pass -1 to match.
     */
    public float leftEyeOpenProbability = -1;
    public float rightEyeOpenProbability = -1;
    public float smilingProbability = -1;
    public float neutralProbability;
    public float angryProbability;
    public float disgustProbability;
    public float fearProbability;
    public float sadProbability;
    public float surpriseProbability;
    public float sunGlassProbability;
    /**
     * sexProbability is declared here but travels under id 25, after the lists at 22 to 24.
     * hatProbability, declared next, uses id 19.
     */
    public float sexProbability;
    public float hatProbability;
    public float moustacheProbability;
    public int age;
    public PointF position;
    public List<LandmarkParcel> landmarks;
    public List<FaceContourParcel> contours;
    /**
     * A list of plain PointF values, unlike the MLVisionPointParcel points inside each contour.
     */
    public List<PointF> allPoints;

    public FaceParcel() {

    }

    public FaceParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        trackingId = reader.readInt(2,-1);
        mId = reader.readInt(3,0);
        width = reader.readFloat(4,0.0f);
        height = reader.readFloat(5,0.0f);
        headEulerAngleX = reader.readFloat(6,0.0f);
        headEulerAngleY = reader.readFloat(7,0.0f);
        headEulerAngleZ = reader.readFloat(8,0.0f);
        leftEyeOpenProbability = reader.readFloat(9,-1.0f);
        rightEyeOpenProbability = reader.readFloat(10,-1.0f);
        smilingProbability = reader.readFloat(11,-1.0f);
        neutralProbability = reader.readFloat(12,0.0f);
        angryProbability = reader.readFloat(13,0.0f);
        disgustProbability = reader.readFloat(14,0.0f);
        fearProbability = reader.readFloat(15,0.0f);
        sadProbability = reader.readFloat(16,0.0f);
        surpriseProbability = reader.readFloat(17,0.0f);
        sunGlassProbability = reader.readFloat(18,0.0f);
        hatProbability = reader.readFloat(19,0.0f);
        age = reader.readInt(20,0);
        position =reader.readParcelable(21,PointF.CREATOR,null);
        // The lists are built through each element type's CREATOR, so a LandmarkParcel or
        // FaceContourParcel inside them is read by its own Parcel constructor.
        landmarks =reader.createTypedList(22,LandmarkParcel.CREATOR,null);
        contours =reader.createTypedList(23,FaceContourParcel.CREATOR,null);
        moustacheProbability =reader.readFloat(24,0.0f);
        sexProbability =reader.readFloat(25,0.0f);
        allPoints =reader.createTypedList(26,PointF.CREATOR,null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        // The local int named position holds the header offset and shadows the PointF field. That
        // is why the field is written as this.position at id 21, while the local is what
        // finishObjectHeader receives.
        int position = writer.beginObjectHeader();
        writer.writeInt(2,trackingId);
        writer.writeInt(3,mId);
        writer.writeFloat(4,width);
        writer.writeFloat(5,height);
        writer.writeFloat(6,headEulerAngleX);
        writer.writeFloat(7,headEulerAngleY);
        writer.writeFloat(8,headEulerAngleZ);
        writer.writeFloat(9,leftEyeOpenProbability);
        writer.writeFloat(10,rightEyeOpenProbability);
        writer.writeFloat(11,smilingProbability);
        writer.writeFloat(12,neutralProbability);
        writer.writeFloat(13,angryProbability);
        writer.writeFloat(14,disgustProbability);
        writer.writeFloat(15,fearProbability);
        writer.writeFloat(16,sadProbability);
        writer.writeFloat(17,surpriseProbability);
        writer.writeFloat(18,sunGlassProbability);
        writer.writeFloat(19,hatProbability);
        writer.writeInt(20, age);
        writer.writeParcelable(21,this.position,flags,false);
        writer.writeTypedList(22, landmarks,false);
        writer.writeTypedList(23, contours,false);
        writer.writeFloat(24,moustacheProbability);
        writer.writeFloat(25,sexProbability);
        // allPoints uses the last id, 26. The write and read sequences both end here, before the
        // header is closed.
        writer.writeTypedList(26,allPoints,false);
        writer.finishObjectHeader(position);
    }

    public static final Parcelable.Creator<FaceParcel> CREATOR = new Parcelable.Creator<FaceParcel>() {
        @Override
        public FaceParcel createFromParcel(Parcel in) {
            return new FaceParcel(in);
        }

        @Override
        public FaceParcel[] newArray(int size) {
            return new FaceParcel[size];
        }
    };
}
