/*
 * Holds one recognized text line for parceling: its string, confidence, bounding Rect, corner
 * Points and language, plus the ElementParcel objects it contains, a block id, a line number, a
 * vertical flag and an angle. The all-field constructor sets everything, and values are read
 * through getters or public fields. TextBlockParcel keeps a list of these, so lines sit between
 * blocks and elements in the parceled result tree. writeToParcel emits ten fields under ids 2 to
 * 11, and the Parcel constructor reads them back in the same order, rebuilding nested elements
 * with ElementParcel.CREATOR.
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

public class LineParcel extends AbstractSafeParcelable {

    /**
     * Text itself.
     */
    public String text;

    /**
     * A confidence of line-level.
     */
    public float confidence;

    /**
     * The border of line.
     */
    private Rect lineRect;

    /**
     * The coordinates of line-level.
     */
    private List<Point> cornerPoints;

    /**
     * The language of recognized text.
     */
    public String language;

    /**
     * get element list of line.
     */
    private List<ElementParcel> elements;

    /**
     * The block id of line.
     */
    private int blockId;

    /**
     * The line number.
     */
    public int lineNum;

    /**
     * Whether it is a vertical line.
     */
    public boolean vertical;

    /**
     * The angle of line.
     */
    public float angle;

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }

    public Rect getLineRect() {
        return lineRect;
    }

    public List<Point> getCornerPoints() {
        return cornerPoints;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the stored list rather than a copy, so edits to it change what writeToParcel sends
     * under id 7.
     */
    public List<ElementParcel> getElements() {
        return elements;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getLineNum() {
        return lineNum;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Stores every argument by reference, so the element list and point list are shared with the
     * caller rather than copied.
     */
    public LineParcel(String text, float confidence, Rect lineRect, List<Point> cornerPoints, String language,
                      List<ElementParcel> elements, int blockId, int lineNum, boolean vertical, float angle) {
        this.text = text;
        this.confidence = confidence;
        this.lineRect = lineRect;
        this.cornerPoints = cornerPoints;
        this.language = language;
        this.elements = elements;
        this.blockId = blockId;
        this.lineNum = lineNum;
        this.vertical = vertical;
        this.angle = angle;
    }

    public LineParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        this.text = reader.createString(2, null);
        this.confidence = reader.readFloat(3, 0);
        this.lineRect = reader.readParcelable(4, Rect.CREATOR, null);
        this.cornerPoints = reader.createTypedList(5, Point.CREATOR, null);
        this.language = reader.createString(6, null);
        // Each element is rebuilt through ElementParcel.CREATOR. A change to the element's own
        // field ids changes how this list is read back, even though this class is untouched.
        this.elements = reader.createTypedList(7, ElementParcel.CREATOR, null);
        this.blockId = reader.readInt(8, 0);
        this.lineNum = reader.readInt(9, 0);
        this.vertical = reader.readBoolean(10, false);
        this.angle = reader.readFloat(11, 0);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter writer = new ParcelWriter(dest);
        int header = writer.beginObjectHeader();
        writer.writeString(2, text, false);
        writer.writeFloat(3, confidence);
        writer.writeParcelable(4, lineRect, flags, false);
        writer.writeTypedList(5, cornerPoints, false);
        writer.writeString(6, language, false);
        // The element list goes out as a typed list so that the read side can rebuild each entry
        // with ElementParcel.CREATOR under the same id 7.
        writer.writeTypedList(7, elements, false);
        writer.writeInt(8, blockId);
        writer.writeInt(9, lineNum);
        writer.writeBoolean(10, vertical);
        writer.writeFloat(11, angle);
        writer.finishObjectHeader(header);
    }

    public static final Parcelable.Creator<LineParcel> CREATOR = new Parcelable.Creator<LineParcel>() {
        @Override
        public LineParcel createFromParcel(Parcel source) {
            return new LineParcel(source);
        }

        @Override
        public LineParcel[] newArray(int size) {
            return new LineParcel[size];
        }
    };
}
