/*
 * Holds one face contour as a type code plus its list of positions, and builds a PointF copy of
 * every position up front. Callers can read either the original MLPosition list or PointF
 * coordinates. getCoordinatePoints prefers the array built in the constructor. It falls back to
 * converting the stored list, and then to an empty array.
 */
package com.huawei.hms.mlsdk.face;

import android.graphics.PointF;

import com.huawei.hms.mlsdk.common.MLPosition;
import com.huawei.hms.mlsdk.internal.client.Objects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class MLFaceShape {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FACE = 1;
    public static final int TYPE_LEFT_EYE = 2;
    public static final int TYPE_RIGHT_EYE = 3;
    public static final int TYPE_BOTTOM_OF_LEFT_EYEBROW = 4;
    public static final int TYPE_BOTTOM_OF_RIGHT_EYEBROW = 5;
    public static final int TYPE_TOP_OF_LEFT_EYEBROW = 6;
    public static final int TYPE_TOP_OF_RIGHT_EYEBROW = 7;
    public static final int TYPE_BOTTOM_OF_LOWER_LIP = 8;
    public static final int TYPE_TOP_OF_LOWER_LIP = 9;
    public static final int TYPE_BOTTOM_OF_UPPER_LIP = 10;
    public static final int TYPE_TOP_OF_UPPER_LIP = 11;
    public static final int TYPE_BOTTOM_OF_NOSE = 12;
    public static final int TYPE_BRIDGE_OF_NOSE = 13;

    /**
     * Kept by reference, not copied, so later changes to the caller's list show up here but not in
     * coordinatePoints.
     */
    private List<MLPosition> points;

    private int            faceShapeType;

    private PointF[]       coordinatePoints;

    /**
     * Construct key points of face contour
     *
     * @param faceContourType type of face contour
     * @param points          points
     */
    public MLFaceShape(@ShapeType int faceContourType, List<MLPosition> points) {
        // Requires a non-null list with no null elements; either one throws NullPointerException
        // here. The array is sized to the list at this moment, e.g. 5 positions give 5 PointF
        // entries.
        coordinatePoints = new PointF[points.size()];
        for (int i = 0; i < points.size(); i++) {
            coordinatePoints[i] = new PointF(points.get(i).getX(), points.get(i).getY());
        }

        faceShapeType = faceContourType;
        this.points = points;
    }

    /**
     * Obtain a face contour type.
     *
     * @return face contour type
     */
    @ShapeType
    public int getFaceShapeType() {
        return faceShapeType;
    }

    /**
     * List of face contour points.
     *
     * @return contour points
     */
    public List<MLPosition> getPoints() {
        return points;
    }

    /**
     * List of face contour coordinate points.
     *
     * @return List of face contour coordinate points
     */
    public PointF[] getCoordinatePoints() {
        // Returns a new array so callers can replace or reorder entries without touching the
        // stored one. The PointF objects inside are shared, not cloned.
        if (coordinatePoints != null && coordinatePoints.length > 0) {
            return Arrays.copyOf(coordinatePoints, coordinatePoints.length);
        } else if (points != null && points.size() > 0) {
            // Reached only when the array was empty, meaning the list was empty at construction
            // but has since gained elements. Null entries stay null in the result.
            PointF[] temp = new PointF[points.size()];
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i) != null) {
                    temp[i] = new PointF(points.get(i).getX(), points.get(i).getY());
                }
            }

            return temp;
        } else {
            // Never returns null; with no points at all the caller gets a zero-length array.
            return new PointF[0];
        }
    }

    /**
     * Convert entity into readable character strings.
     *
     * @return readable character strings
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .attribute("type", faceShapeType)
                .attribute("position", points)
                .toString();
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface ShapeType {
    }
}
