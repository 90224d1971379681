/*
 * Carries an image segmentation result across a Parcel: a masks byte array and up to three
 * bitmaps, the foreground, a grayscale image and the original. Instances come from one of the
 * constructors or from CREATOR, which uses the Parcel constructor. writeToParcel and that
 * constructor pair the fields with ids 2 to 5 inside one object header.
 */
package com.huawei.hms.ml.common.imgseg;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

/**
 * Image segmentation 结果
 *
 */

public class ImageSegmentationDetectorParcel implements Parcelable {

    /**
     * 类别和概率，可用于转换得到掩膜
     */
    public byte[] masks;

    /**
     * 被分割出来的图像部分
     */
    public Bitmap foreground;

    /**
     * 原图灰度图
     */
    public Bitmap grayscale;

    /**
     * 原图
     */
    public Bitmap original;


    /**
     * Creator
     */
    public static final Creator<ImageSegmentationDetectorParcel> CREATOR =
        new Creator<ImageSegmentationDetectorParcel>() {
            @Override
            public ImageSegmentationDetectorParcel createFromParcel(Parcel in) {
                return new ImageSegmentationDetectorParcel(in);
            }

            @Override
            public ImageSegmentationDetectorParcel[] newArray(int size) {
                return new ImageSegmentationDetectorParcel[size];
            }
        };

    /**
     * Leaves original null. If it is sent that way, the reader gets null back at id 5.
     */
    public ImageSegmentationDetectorParcel(byte[] masks, Bitmap foreground, Bitmap grayscale) {
        this(masks, foreground, grayscale, null);
    }

    public ImageSegmentationDetectorParcel(byte[] masks, Bitmap foreground, Bitmap grayscale,
        Bitmap original) {
        // Clones masks so that later changes to the caller's array do not reach this result. The
        // bitmaps are kept by reference.
        this.masks = masks == null ? null : masks.clone();
        this.foreground = foreground;
        this.grayscale = grayscale;
        this.original = original;
    }

    /**
     * Leaves every field null, so the fields can be assigned afterwards because they are public.
     */
    public ImageSegmentationDetectorParcel() {
    }

    /**
     * Reads ids 2 to 5 in the order writeToParcel writes them. Any field that is absent falls back
     * to null.
     */
    public ImageSegmentationDetectorParcel(Parcel in) {
        ParcelReader parcelReader = new ParcelReader(in);
        masks = parcelReader.createByteArray(2, null);
        foreground = parcelReader.readParcelable(3, Bitmap.CREATOR, null);
        grayscale = parcelReader.readParcelable(4, Bitmap.CREATOR, null);
        original = parcelReader.readParcelable(5, Bitmap.CREATOR, null);
        parcelReader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter parcelWriter = new ParcelWriter(out);
        // All four writes must stay between this call and finishObjectHeader.
        int iBegin = parcelWriter.beginObjectHeader();
        parcelWriter.writeByteArray(2, masks, false);
        parcelWriter.writeParcelable(3, foreground, flags, false);
        parcelWriter.writeParcelable(4, grayscale, flags, false);
        parcelWriter.writeParcelable(5, original, flags, false);
        parcelWriter.finishObjectHeader(iBegin);
    }
}
