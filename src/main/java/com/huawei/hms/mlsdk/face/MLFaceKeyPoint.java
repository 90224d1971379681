package com.huawei.hms.mlsdk.face;

import android.graphics.PointF;

import com.huawei.hms.mlsdk.common.MLPosition;
import com.huawei.hms.mlsdk.internal.client.Objects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The type constants run from 1 to 12, each distinct. Their numeric order does not follow
 * left/right pairs, e.g. TYPE_LEFT_EAR is 3 and TYPE_TIP_OF_LEFT_EAR is 4.
 */
public class MLFaceKeyPoint {
    public static final int TYPE_BOTTOM_OF_MOUTH = 1;
    public static final int TYPE_LEFT_CHEEK = 2;
    public static final int TYPE_TIP_OF_LEFT_EAR = 4;
    public static final int TYPE_LEFT_EAR = 3;
    public static final int TYPE_LEFT_EYE = 5;
    public static final int TYPE_LEFT_SIDE_OF_MOUTH = 6;
    public static final int TYPE_TIP_OF_NOSE = 7;
    public static final int TYPE_RIGHT_CHEEK = 8;
    public static final int TYPE_TIP_OF_RIGHT_EAR = 10;
    public static final int TYPE_RIGHT_EAR = 9;
    public static final int TYPE_RIGHT_EYE = 11;
    public static final int TYPE_RIGHT_SIDE_OF_MOUTH = 12;

    private MLPosition point;
    private PointF   coordinatePoint;
    private int type;

    /**
     * Face keypoint Construct
     *
     * @param point face point
     * @param type type
     */

    public MLFaceKeyPoint(MLPosition point, @Type int type) {
        // The point is dereferenced immediately, so a null point throws NullPointerException. The
        // PointF is built once here and is not refreshed from point afterwards.
        coordinatePoint = new PointF(point.getX(), point.getY());
        this.point = point;
        this.type = type;
    }

    /**
     * Obtain face keypoint coordinates.
     *
     * @return point of face
     */
    public MLPosition getPoint() {
        return point;
    }

    /**
     * Obtain coordinates of face keypoints.
     *
     * @return point of face
     */
    public PointF getCoordinatePoint() {
        // The same mutable PointF is returned on every call. Writing to its x or y changes what
        // this key point reports later.
        return coordinatePoint;
    }

    /**
     * Obtain face key point type.
     *
     * @return type of face keypoint
     */
    @Type
    public int getType() {
        return type;
    }

    /**
     * Convert entity into readable character strings.
     *
     * @return readable character strings
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .attribute("type", type)
                .attribute("position", point)
                .toString();
    }

    /**
     * Type of face key point.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
    }
}
