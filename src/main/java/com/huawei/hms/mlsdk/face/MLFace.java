package com.huawei.hms.mlsdk.face;

import android.graphics.PointF;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.common.MLPosition;
import com.huawei.hms.mlsdk.internal.client.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Defined to store frequently used results of the HUAWEI machine learning (ML) face detection service, including
 * positions of the rectangle enclosing a face, key face points, (Euler) rotation angles, face emotion detection results,
 * contour points and face recognition features.
 *
 */
public class MLFace {

    /**
     * Constant value indicating that a probability has not been analyzed.
     */
    public static final float UNANALYZED_POSSIBILITY = -1.0f;

    /**
     * ML.Face tracking identity.
     */
    private int trackingId;

    /**
     * Top-left of the face box. The border is derived from this point plus width and height at
     * construction.
     */
    private PointF coordinatePoint;

    /**
     * Computed once in the constructor and never null afterwards. No setter can change it.
     */
    private Rect border;

    private float height;

    private float width;

    private float rotationAngleY;

    private float rotationAngleZ;

    private float rotationAngleX;

    /**
     * List of key points.
     */
    private List<MLFaceKeyPoint> keyPoints;

    private List<MLFaceShape> faceShapes;

    /**
     * Emotion result.
     */
    private MLFaceEmotion emotions;

    /**
     * Face features.
     */
    private MLFaceFeature features;

    private List<MLPosition> allPoints;

    /**
     * ML.Face
     *
     * @param trackingId ML.Face tracking ID
     * @param coordinatePoint         Anchor point of the rectangle enclosing a ML.Face, that is, the top left of the rectangle
     * @param width       rectangle width
     * @param height      rectangle height
     * @param rotationAngleX    x axis of s rotation
     * @param rotationAngleY    y axis of a rotation
     * @param rotationAngleZ    z axis of a rotation
     * @param keyPoints     face key points
     * @param faceShapes     face contours
     * @param features      face features
     * @param emotions         face emotion
     * @param allPoints     all the face contour points
     */
    public MLFace(int trackingId, PointF coordinatePoint, float width, float height, float rotationAngleX,
        float rotationAngleY, float rotationAngleZ, List<MLFaceKeyPoint> keyPoints, List<MLFaceShape> faceShapes,
        MLFaceEmotion emotions, MLFaceFeature features, List<MLPosition> allPoints) {
        this.trackingId = trackingId;
        this.coordinatePoint = coordinatePoint;
        this.width = width;
        this.height = height;
        this.rotationAngleX = rotationAngleX;
        this.rotationAngleY = rotationAngleY;
        this.rotationAngleZ = rotationAngleZ;
        this.keyPoints = keyPoints;
        this.faceShapes = faceShapes;
        this.emotions = emotions;
        this.features = features;
        this.allPoints = allPoints;

        // coordinatePoint must not be null, or this throws NullPointerException. Left and top are
        // truncated separately from the right and bottom sums. For example, point (10.7, 20.2)
        // with width 30.5 and height 40.9 gives Rect(10, 20, 41, 61).
        this.border = new Rect((int)this.coordinatePoint.x, (int)this.coordinatePoint.y,
            (int)(this.coordinatePoint.x + width), (int)(this.coordinatePoint.y + height));
    }

    /**
     * Obtains the openness of the left eye.
     * <p>
     * The openness of the eye is set as probability with a value range of [0, 1]. 1 indicates that the eye is fully
     * open, and 0 indicates that the eye is fully closed.
     *
     * @return Openness of the left eye.
     */
    public float opennessOfLeftEye() {
        // Throws NullPointerException if features was null at construction.
        return features.getLeftEyeOpenProbability();
    }

    /**
     * Obtains the openness of the right eye.
     * <p>
     * The openness of the eye is set as probability with a value range of [0, 1]. 1 indicates that the eye is fully
     * open, and 0 indicates that the eye is fully closed.
     *
     * @return Openness of the right eye.
     */
    public float opennessOfRightEye() {
        // Also depends on a non-null features object.
        return features.getRightEyeOpenProbability();
    }

    /**
     * Obtains the probability that a face smiles.
     *
     * @return  Probability that a face smiles. The value ranges from 0 to 1. A value closer to 0 exibits low probability
     *           of smiling, and a value closer to 1 exhibits high probability of smiling.
     */
    public float possibilityOfSmiling() {
        // Throws NullPointerException if emotions was null at construction.
        return emotions.getSmilingProbability();
    }

    /**
     *Obtains the coordinates of a contour point of a specified shape.
     *
     * @param typeID  Shape ID:
     * {@link MLFaceShape#TYPE_FACE}
     * {@link MLFaceShape#TYPE_RIGHT_EYE}
     * {@link MLFaceShape#TYPE_LEFT_EYE}
     * {@link MLFaceShape#TYPE_RIGHT_EYEBROW}
     * {@link MLFaceShape#TYPE_LEFT_EYEBROW}
     * {@link MLFaceShape#TYPE_LOWER_LIP_BOTTOM}
     * {@link MLFaceShape#TYPE_LOWER_LIP_TOP}
     * {@link MLFaceShape#TYPE_NOSE_BRIDGE}
     * {@link MLFaceShape#TYPE_NOSE_BOTTOM}
     * {@link MLFaceShape#TYPE_UPPER_LIP_BOTTOM}
     * {@link MLFaceShape#TYPE_UPPER_LIP_TOP}
     * @return Face contour points. For details about the types of contours to be detected, please refer to
     *          {@link MLFaceShape}
     */
    public MLFaceShape getFaceShape(int typeID) {
        // Never returns null. A missing or empty shape list gives a new empty shape of the
        // requested type.
        if (this.faceShapes == null || this.faceShapes.size() == 0) {
            return new MLFaceShape(typeID, new ArrayList<MLPosition>());
        }

        // Type 0 collects the points of all shapes.
        if (typeID == MLFaceShape.TYPE_ALL) {
            // Null shapes and null point lists are skipped, and points keep the order of the shape
            // list.
            List<MLPosition> points = new ArrayList<>();
            for (int index = 0; index < this.faceShapes.size(); index++) {
                if (this.faceShapes.get(index) != null && this.faceShapes.get(index).getPoints() != null) {
                    points.addAll(this.faceShapes.get(index).getPoints());
                }
            }
            return new MLFaceShape(typeID, points);
        } else {
            // Returns the stored shape itself, not a copy. On duplicate types the first match
            // wins.
            for (int index = 0; index < this.faceShapes.size(); index++) {
                if (this.faceShapes.get(index) != null && this.faceShapes.get(index).getFaceShapeType() == typeID) {
                    return this.faceShapes.get(index);
                }
            }
            // No shape of this type was found, so an empty one is returned, as above.
            return new MLFaceShape(typeID, new ArrayList<MLPosition>());
        }
    }

    /**
     * Obtains the height of the rectangle enclosing a face.
     *
     * @return Face Frame Height
     */
    public float getHeight() {
        return height;
    }

    /**
     * Obtains the width of the rectangle enclosing a face.
     *
     * @return Face frame length
     */
    public float getWidth() {
        return width;
    }

    /**
     * Obtains the position of the rectangle enclosing  a face.
     *
     * @return Face frame top position
     */
    public Rect getBorder() {
        return border;
    }

    /**
     * Obtains a ML.Face tracking ID.
     *
     * @return ML.Face tracking ID
     */
    public int getTracingIdentity() {
        return trackingId;
    }

    /**
     * Obtain the anchor point of the face detection frame, which is the upper left position of the frame.
     *
     * @return Top-left coordinate of the Rectangle enclosing a face
     */
    public PointF getCoordinatePoint() {
        return this.coordinatePoint;
    }

    /**
     * Obtains the coordinates of a key point by key point ID.
     *
     * @param typeID key point ID:
     * {@link MLFaceKeyPoint#TYPE_LEFT_CORNER_OF_LEFT_EYE}
     * {@link MLFaceKeyPoint#TYPE_RIGHT_CORNER_OF_LEFT_EYE}
     * {@link MLFaceKeyPoint#TYPE_LEFT_CORNER_OF_RIGHT_EYE}
     * {@link MLFaceKeyPoint#TYPE_RIGHT_CORNER_OF_RIGHT_EYE}
     * {@link MLFaceKeyPoint#TYPE_LEFT_CORNER_OF_LEFT_EYEBROW}
     * {@link MLFaceKeyPoint#TYPE_RIGHT_CORNER_OF_LEFT_EYEBROW}
     * {@link MLFaceKeyPoint#TYPE_LEFT_CORNER_OF_RIGHT_EYEBROW}
     * {@link MLFaceKeyPoint#TYPE_RIGHT_CORNER_OF_RIGHT_EYEBROW}
     * {@link MLFaceKeyPoint#TYPE_LEFT_EAR}
     * {@link MLFaceKeyPoint#TYPE_RIGHT_EAR}
     * {@link MLFaceKeyPoint#TYPE_LEFT_CHEEK}
     * {@link MLFaceKeyPoint#TYPE_RIGHT_CHEEK}
     * @return Key point coordinates of a face
     */
    public MLFaceKeyPoint getFaceKeyPoint(int typeID) {
        // Unlike getFaceShape, this returns null when nothing matches. The first key point of a
        // duplicated type wins.
        if (this.keyPoints != null && this.keyPoints.size() != 0) {
            for (int index = 0; index < this.keyPoints.size(); index++) {
                MLFaceKeyPoint keypoint = this.keyPoints.get(index);
                if (keypoint != null && keypoint.getType() == typeID) {
                    return keypoint;
                }
            }
        }
        return null;
    }

    /**
     * Obtains the rotation angle of a face rotated about the X axis of the image coordinate system.
     *
     * @return Rotation angle of a face rotated about the X axis of the image coordinate system
     */
    public float getRotationAngleX() {
        return rotationAngleX;
    }

    /**
     * Obtains the rotation angle of a face rotated about the Y axis of the image coordinate system.
     *
     * @return Rotation angle of a face rotated about the Y axis of the image coordinate system
     */
    public float getRotationAngleY() {
        return rotationAngleY;
    }

    /**
     * Obtains  the rotation angle of a face rotated about the Z axis of the image coordinate system.
     *
     * @return Rotation angle of a face rotated about the Z axis of the image coordinate system
     */
    public float getRotationAngleZ() {
        return rotationAngleZ;
    }

    /**
     * Obtains emotion detection results in an MLFaceEmotion object.
     *
     * @return Emotion detection result object {@link MLFaceEmotion}
     */
    public MLFaceEmotion getEmotions() {
        return emotions;
    }

    /**
     * Obtains face recognition features in a MLFaceFeature object.
     *
     * @return Face Recognition Feature Object{@link MLFaceFeature}
     */
    public MLFaceFeature getFeatures() {
        return features;
    }

    /**
     * Obtains the list of key points of a face.
     *
     * @return List of the key points of a face
     */
    public List<MLFaceKeyPoint> getFaceKeyPoints() {
        // For a null list, a new empty list is returned on each call, so additions to it are lost.
        // Otherwise the stored list itself is returned.
        return this.keyPoints == null ? new ArrayList<MLFaceKeyPoint>() : this.keyPoints;
    }

    /**
     * Obtain the list of contours of a face.
     *
     * @return List of contour points of a face
     */
    public List<MLFaceShape> getFaceShapeList() {
        // Same rule as getFaceKeyPoints: the stored list, or a fresh empty one for null.
        return this.faceShapes == null ? new ArrayList<MLFaceShape>() : this.faceShapes;
    }

    /**
     * Obtains all points of a face.
     *
     * @return List of all points of a face
     */
    public List<MLPosition> getAllPoints() {
        // Same null rule as the other list getters.
        return this.allPoints == null ? new ArrayList<MLPosition>() : this.allPoints;
    }

    @Override
    public String toString() {
        // allPoints, coordinatePoint, width and height are left out; boundingBox carries the
        // position and size.
        return Objects.toStringHelper(this).attribute("boundingBox", border).attribute("trackingId", trackingId)
            .attribute("emotions", emotions).attribute("features", features).attribute("eulerX", rotationAngleX)
            .attribute("eulerY", rotationAngleY).attribute("eulerZ", rotationAngleZ).attribute("keyPoints", keyPoints)
            .attribute("faceShapes", faceShapes).toString();
    }
}
