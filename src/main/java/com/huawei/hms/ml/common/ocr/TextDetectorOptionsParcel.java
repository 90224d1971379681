/*
 * Carries text detector settings across a Parcel: a hinted language string, a detect mode number
 * and an extra Bundle. The fields are public and can be set by the three-argument constructor or
 * after the empty one. writeToParcel emits them under ids 2 to 4, and the Parcel constructor, used
 * by CREATOR, reads the same ids in the same order.
 */
package com.huawei.hms.ml.common.ocr;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class TextDetectorOptionsParcel extends AbstractSafeParcelable {
    public String hintedLanguage;
    public int detectMode;
    public Bundle bundle;


    public TextDetectorOptionsParcel() {
    }

    public TextDetectorOptionsParcel(String hintedLanguage, int detectMode , Bundle bundle) {
        this.hintedLanguage = hintedLanguage;
        this.detectMode = detectMode;
        this.bundle = bundle;
    }

    public TextDetectorOptionsParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.hintedLanguage = reader.createString( 2, null);
        this.detectMode = reader.readInt(3,0);
        this.bundle = reader.readBundle( 4,null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeString(2, hintedLanguage, false);
        writer.writeInt(3, detectMode );
        // As in the object detector options, the Bundle is the one field written with true as the
        // final writer argument.
        writer.writeBundle(4, bundle, true);
        writer.finishObjectHeader(header);
    }

    public static final Parcelable.Creator<TextDetectorOptionsParcel> CREATOR = new Parcelable.Creator<TextDetectorOptionsParcel>() {
        @Override
        public TextDetectorOptionsParcel createFromParcel(Parcel source) {
            return new TextDetectorOptionsParcel(source);
        }

        @Override
        public TextDetectorOptionsParcel[] newArray(int size) {
            return new TextDetectorOptionsParcel[size];
        }
    };
}
