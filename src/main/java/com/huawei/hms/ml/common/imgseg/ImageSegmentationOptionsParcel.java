/*
 * Carries image segmentation options across a Parcel: detector mode, a fine-detection flag, scene,
 * an extra Bundle and an update version. Every field is final, so it is set only in the
 * constructors. CREATOR rebuilds an instance from a Parcel. Unlike the frame and result parcels,
 * ids here start at 1, and writeToParcel and the Parcel constructor must keep ids 1 to 5 matched.
 */
package com.huawei.hms.ml.common.imgseg;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

/**
 * 图像分割参数
 *
 */
public class ImageSegmentationOptionsParcel implements Parcelable {

    public final boolean isFineDetection;

    public final int detectorMode;

    public final int scene;

    public final Bundle bundle;

    public final int updateVer;

    /**
     * The arguments come in the order detectorMode, then isFineDetection. Passing them in
     * field-declaration order will not compile, because the types differ.
     */
    public ImageSegmentationOptionsParcel(int detectorMode, boolean isFineDetection, int scene,
        Bundle bundle, int updateVer) {
        this.detectorMode = detectorMode;
        this.isFineDetection = isFineDetection;
        this.scene = scene;
        this.bundle = bundle;
        this.updateVer = updateVer;
    }

    /**
     * Creator
     */
    public static final Creator<ImageSegmentationOptionsParcel> CREATOR =
        new Creator<ImageSegmentationOptionsParcel>() {
            @Override
            public ImageSegmentationOptionsParcel createFromParcel(Parcel in) {
                return new ImageSegmentationOptionsParcel(in);
            }

            @Override
            public ImageSegmentationOptionsParcel[] newArray(int size) {
                return new ImageSegmentationOptionsParcel[size];
            }
        };

    /**
     * Must assign every final field exactly once. Missing ids fall back to 0, false or a null
     * bundle.
     */
    public ImageSegmentationOptionsParcel(Parcel in) {
        ParcelReader parcelReader = new ParcelReader(in);
        detectorMode = parcelReader.readInt(1, 0);
        isFineDetection = parcelReader.readBoolean(2, false);
        scene = parcelReader.readInt(3, 0);
        bundle = parcelReader.readBundle(4, null);
        updateVer = parcelReader.readInt(5, 0);
        parcelReader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter parcelWriter = new ParcelWriter(out);
        int iBegin = parcelWriter.beginObjectHeader();
        parcelWriter.writeInt(1, detectorMode);
        parcelWriter.writeBoolean(2, isFineDetection);
        parcelWriter.writeInt(3, scene);
        // The bundle is the only field written with true as the last argument. Every other write
        // passes false.
        parcelWriter.writeBundle(4, bundle, true);
        parcelWriter.writeInt(5, updateVer);
        parcelWriter.finishObjectHeader(iBegin);
    }
}
