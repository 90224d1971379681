/*
 * Holds face detector settings as public fields and moves them across a Parcel. Callers set them
 * field by field after the no-argument constructor, or pass them to one of the two full
 * constructors. writeToParcel then writes every field under ids 2 to 11, and the Parcel
 * constructor, used by CREATOR, reads each id back into the same field. Ids 10 and 11 come after
 * the Bundle at 9, so the write order follows the ids rather than the order in which the fields
 * are declared.
 */
package com.huawei.hms.ml.common.face;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class FaceDetectorOptionsParcel extends AbstractSafeParcelable {
    public int landmarkMode;
    public int contourMode;
    public int classificationMode;
    public int performanceMode;
    public boolean trackingEnabled;
    public boolean bProminentFaceOnly;
    public float minFaceSize;
    public Bundle bundle;
    public boolean poseDisabled;
    public int trackingMode;

    public FaceDetectorOptionsParcel() { }

    /**
     * Delegates with poseDisabled false and trackingMode 0. The argument order differs from the
     * full constructor. For example, (1, 1, 1, 1, true, false, 0.1f, null) gives trackingEnabled
     * true, bProminentFaceOnly false and minFaceSize 0.1f, while the full form would need (1, 1,
     * 1, 1, false, true, 0, false, 0.1f, null).
     */
    public FaceDetectorOptionsParcel(int landmarkMode, int contourMode, int classificationMode, int performanceMode,
                               boolean trackingEnabled, boolean bProminentFaceOnly, float minFaceSize, Bundle bundle) {
        this(landmarkMode, contourMode, classificationMode, performanceMode, false, trackingEnabled, 0,bProminentFaceOnly, minFaceSize, bundle);
    }

    /**
     * Assigns every field as given. No mode, tracking value or minFaceSize is range-checked here.
     */
    public FaceDetectorOptionsParcel(int landmarkMode, int contourMode, int classificationMode, int performanceMode,
                                     boolean poseDisabled,boolean trackingEnabled, int trackingMode, boolean bProminentFaceOnly, float minFaceSize, Bundle bundle) {
        this.landmarkMode = landmarkMode;
        this.contourMode = contourMode;
        this.classificationMode = classificationMode;
        this.performanceMode = performanceMode;
        this.poseDisabled = poseDisabled;
        this.trackingEnabled = trackingEnabled;
        this.trackingMode = trackingMode;
        this.bProminentFaceOnly = bProminentFaceOnly;
        this.minFaceSize = minFaceSize;
        this.bundle = bundle;
    }

    /**
     * Reads each field by the id writeToParcel used for it. The second argument of each call is 0,
     * false, 0.0f or null, except for poseDisabled at id 10, which passes true.
     */
    public FaceDetectorOptionsParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        landmarkMode = reader.readInt(2,0);
        contourMode = reader.readInt(3,0);
        classificationMode = reader.readInt(4,0);
        performanceMode = reader.readInt(5,0);
        trackingEnabled = reader.readBoolean(6,false);
        bProminentFaceOnly = reader.readBoolean(7,false);
        minFaceSize = reader.readFloat(8,0.0f);
        bundle = reader.readBundle(9,null);
        poseDisabled = reader.readBoolean(10,true);
        trackingMode = reader.readInt(11,0);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        int position = writer.beginObjectHeader();
        writer.writeInt(2,landmarkMode);
        writer.writeInt(3,contourMode);
        writer.writeInt(4, classificationMode);
        writer.writeInt(5, performanceMode);
        writer.writeBoolean(6,trackingEnabled);
        writer.writeBoolean(7,bProminentFaceOnly);
        writer.writeFloat(8,minFaceSize);
        // The Bundle is the only value in these classes written with true as the last argument.
        // Every other nullable write passes false.
        writer.writeBundle(9,bundle,true);
        writer.writeBoolean(10,poseDisabled);
        writer.writeInt(11,trackingMode);
        writer.finishObjectHeader(position);
    }

    public static final Parcelable.Creator<FaceDetectorOptionsParcel> CREATOR = new Parcelable.Creator<FaceDetectorOptionsParcel>() {
        @Override
        public FaceDetectorOptionsParcel createFromParcel(Parcel in) {
            return new FaceDetectorOptionsParcel(in);
        }

        @Override
        public FaceDetectorOptionsParcel[] newArray(int size) {
            return new FaceDetectorOptionsParcel[size];
        }
    };
}
