/*
 * Holds one recognized text element for parceling: its string, a confidence value, a bounding
 * Rect, a list of corner Points and a language. Values come from the all-field constructor or the
 * setters and are read through getters or the public fields. writeToParcel emits the five fields
 * under ids 2 to 6. The Parcel constructor reads the same ids in the same order; it is reached
 * through CREATOR, including when LineParcel rebuilds its element list.
 */
package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

import java.util.List;

public class ElementParcel extends AbstractSafeParcelable {

    /**
     * Text itself.
     */
    public String text;

    /**
     * A confidence of character-level.
     */
    public float confidence;

    /**
     * The Border of Element.
     */
    private Rect elementRect;

    /**
     * The coordinates of the Element.
     */
    private List<Point> cornerPoints;

    /**
     * The language of recognized text.
     */
    public String language;

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }

    public Rect getElementRect() {
        return elementRect;
    }

    /**
     * Returns the stored list itself, not a copy, so edits the caller makes to it show up in this
     * object and in any later writeToParcel.
     */
    public List<Point> getCornerPoints() {
        return cornerPoints;
    }

    public String getLanguage() {
        return language;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public void setElementRect(Rect elementRect) {
        this.elementRect = elementRect;
    }

    public void setCornerPoints(List<Point> cornerPoints) {
        this.cornerPoints = cornerPoints;
    }

    /**
     * Named setsLanguage. It sets the same public language field that writeToParcel sends under id
     * 6.
     */
    public void setsLanguage(String language) {
        this.language = language;
    }

    public ElementParcel(String text, float confidence, Rect elementRect, List<Point> cornerPoints, String language) {
        this.text = text;
        this.confidence = confidence;
        this.elementRect = elementRect;
        this.cornerPoints = cornerPoints;
        this.language = language;
    }

    /**
     * Used by CREATOR. Its ids and value types must stay in step with writeToParcel below, or
     * later fields read back wrong.
     */
    public ElementParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.text = reader.createString(2, null);
        this.confidence = reader.readFloat(3, 0);
        this.elementRect = reader.readParcelable(4, Rect.CREATOR, null);
        // Rebuilds each corner Point with Point.CREATOR, matching the writeTypedList call under id
        // 5 on the write side.
        this.cornerPoints = reader.createTypedList(5, Point.CREATOR, null);
        this.language = reader.createString(6,null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeString(2,text,false);
        writer.writeFloat(3,confidence);
        writer.writeParcelable(4,elementRect,flags,false);
        writer.writeTypedList(5,cornerPoints,false);
        writer.writeString(6,language,false);
        writer.finishObjectHeader(header);
    }

    public static final Parcelable.Creator<ElementParcel> CREATOR = new Parcelable.Creator<ElementParcel>() {
        @Override
        public ElementParcel createFromParcel(Parcel source) {
            return new ElementParcel(source);
        }

        @Override
        public ElementParcel[] newArray(int size) {
            return new ElementParcel[size];
        }
    };
}
