/*
 * Holds one recognized text block for parceling: its string, confidence, bounding Rect, corner
 * Points and the LineParcel objects it contains. The all-field constructor sets everything and
 * getters read it back. writeToParcel emits the five fields under ids 2 to 6. The Parcel
 * constructor, used by CREATOR and by TextParcel's block list, reads the same ids in the same
 * order. Lines are rebuilt with LineParcel.CREATOR, which in turn rebuilds their elements, so one
 * read here restores the whole block subtree.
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

public class TextBlockParcel extends AbstractSafeParcelable {

    /**
     * Text itself.
     */
    public String text;

    /**
     * A confidence of block-level.
     */
    public float confidence;

    /**
     * The border of recognized text-block.
     */
    private Rect blockRect;

    /**
     * The coordinates of block.
     */
    private List<Point> cornerPoints;


    /**
     * Get all lines of text block.
     */
    private List<LineParcel> lines;

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }

    public Rect getBlockRect() {
        return blockRect;
    }

    public List<Point> getCornerPoints() {
        return cornerPoints;
    }

    /**
     * Returns the stored list rather than a copy, so changes to it reach later writes under id 6.
     */
    public List<LineParcel> getLines() {
        return lines;
    }

    /**
     * Keeps the given lists by reference, so a list the caller changes after construction changes
     * this block too.
     */
    public TextBlockParcel(String text, float confidence, Rect blockRect, List<Point> cornerPoints, List<LineParcel> lines) {
        this.text = text;
        this.confidence = confidence;
        this.blockRect = blockRect;
        this.cornerPoints = cornerPoints;
        this.lines = lines;

    }

    public TextBlockParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.text = reader.createString(2, null);
        this.confidence = reader.readFloat(3, 0);
        this.blockRect = reader.readParcelable(4, Rect.CREATOR, null);
        this.cornerPoints = reader.createTypedList(5, Point.CREATOR, null);
        // Reading the lines list runs LineParcel's Parcel constructor once per entry. Those nested
        // reads must match LineParcel's own writeToParcel, not this one.
        this.lines = reader.createTypedList(6, LineParcel.CREATOR, null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeString(2, text, false);
        writer.writeFloat(3, confidence);
        writer.writeParcelable(4, blockRect, flags, false);
        writer.writeTypedList(5, cornerPoints, false);
        writer.writeTypedList(6, lines, false);
        writer.finishObjectHeader(header);
    }

    public static final Parcelable.Creator<TextBlockParcel> CREATOR = new Parcelable.Creator<TextBlockParcel>() {
        @Override
        public TextBlockParcel createFromParcel(Parcel source) {
            return new TextBlockParcel(source);
        }

        @Override
        public TextBlockParcel[] newArray(int size) {
            return new TextBlockParcel[size];
        }
    };
}
