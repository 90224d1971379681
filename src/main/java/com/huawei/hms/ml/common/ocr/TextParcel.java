/*
 * Holds the top level of a parceled text recognition result: the full string, confidence, bounding
 * Rect, corner Points, language and the list of TextBlockParcel objects. It is built by the
 * all-field constructor, or left empty by the no-argument one, and read through getters or public
 * fields. writeToParcel emits six fields under ids 2 to 7, and the Parcel constructor, used by
 * CREATOR, reads them back in the same order. Reading the block list rebuilds blocks, then their
 * lines, then those lines' elements, so one read restores the whole result tree.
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

public class TextParcel extends AbstractSafeParcelable {

    /**
     * Text itself
     */
    public String text;

    /**
     * A confidence of text-level.
     */
    public float confidence;

    /**
     * Get all blocks of text
     */
    private List<TextBlockParcel> blocks;

    /**
     * The Border of recognized text.
     */
    private Rect textRect;

    /**
     * The coordinates of recognized text.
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

    public Rect getTextRect() {
        return textRect;
    }

    public List<Point> getCornerPoints() {
        return cornerPoints;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the stored block list itself, so edits to it change what writeToParcel sends under
     * id 7.
     */
    public List<TextBlockParcel> getBlocks() {
        return blocks;
    }

    /**
     * Leaves every field at its Java default: null for the strings, lists and Rect, and 0 for
     * confidence.
     */
    public TextParcel() {
    }

    /**
     * Takes blocks last, although that field is declared before textRect. The parcel layout
     * follows this argument order, with blocks at id 7.
     */
    public TextParcel(String text, float confidence, Rect textRect, List<Point> cornerPoints, String language, List<TextBlockParcel> blocks) {
        this.text = text;
        this.confidence = confidence;
        this.textRect = textRect;
        this.cornerPoints = cornerPoints;
        this.language = language;
        this.blocks = blocks;
    }

    public TextParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.text = reader.createString(2, null);
        this.confidence = reader.readFloat(3, 0);
        this.textRect = reader.readParcelable(4, Rect.CREATOR, null);
        this.cornerPoints = reader.createTypedList(5, Point.CREATOR, null);
        this.language = reader.createString(6, null);
        this.blocks = reader.createTypedList(7, TextBlockParcel.CREATOR, null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeString(2, text, false);
        writer.writeFloat(3, confidence);
        writer.writeParcelable(4, textRect, flags, false);
        writer.writeTypedList(5, cornerPoints, false);
        writer.writeString(6, language, false);
        writer.writeTypedList(7, blocks, false);
        writer.finishObjectHeader(header);
    }

    public static final Parcelable.Creator<TextParcel> CREATOR = new Parcelable.Creator<TextParcel>() {
        @Override
        public TextParcel createFromParcel(Parcel source) {
            return new TextParcel(source);
        }

        @Override
        public TextParcel[] newArray(int size) {
            return new TextParcel[size];
        }
    };
}
