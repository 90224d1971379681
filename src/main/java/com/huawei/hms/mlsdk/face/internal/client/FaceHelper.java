/*
 * Converts between the public face-analysis types and the parcel types exchanged with the
 * detection engine. In one direction, create copies analyzer settings into an options parcel. In
 * the other, toMLFace rebuilds a public face from a result parcel, using toMLFaceShape,
 * toMLFaceKeyPoint and toMLPoint for nested contours, landmarks and points. All helpers are static
 * and keep no state.
 */
package com.huawei.hms.mlsdk.face.internal.client;

import android.graphics.PointF;

import com.huawei.hms.ml.common.face.FaceContourParcel;
import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceParcel;
import com.huawei.hms.ml.common.face.LandmarkParcel;
import com.huawei.hms.ml.common.face.MLVisionPointParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLPosition;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.face.MLFaceEmotion;
import com.huawei.hms.mlsdk.face.MLFaceFeature;
import com.huawei.hms.mlsdk.face.MLFaceKeyPoint;
import com.huawei.hms.mlsdk.face.MLFaceShape;

import java.util.ArrayList;
import java.util.List;

public class FaceHelper {
    /**
     * A null settings object yields an options parcel with the parcel's own default field values
     * rather than an error.
     */
    public static FaceDetectorOptionsParcel create(MLFaceAnalyzerSetting settings) {
        FaceDetectorOptionsParcel faceParcel = new FaceDetectorOptionsParcel();
        if (settings != null) {
            faceParcel.landmarkMode = settings.getKeyPointType();
            faceParcel.contourMode = settings.getShapeType();
            faceParcel.classificationMode = settings.getFeatureType();
            faceParcel.performanceMode = settings.getPerformanceType();
            faceParcel.poseDisabled = settings.isPoseDisabled();
            faceParcel.trackingEnabled = settings.isTracingAllowed();
            faceParcel.trackingMode = settings.getTracingMode();
            faceParcel.bProminentFaceOnly = settings.isMaxSizeFaceOnly();
            faceParcel.minFaceSize = settings.getMinFaceProportion();
        }
        return faceParcel;
    }

    public static MLFace toMLFace(FaceParcel face) {
        List<MLFaceKeyPoint> keyPoints = new ArrayList<>();
        // face.landmarks and face.contours are iterated directly, so both must be non-null; null
        // landmark entries are skipped while the rest keep their order.
        for (LandmarkParcel landmark : face.landmarks) {
            if (landmark != null) {
                keyPoints.add(toMLFaceKeyPoint(landmark));
            }
        }

        List<MLFaceShape> shapes = new ArrayList<>();
        // Runtime exceptions, such as one from a null contour, reach the caller; any other
        // exception is logged and the face keeps the shapes converted before the failure.
        try {
            for (FaceContourParcel contour : face.contours) {
                shapes.add(toMLFaceShape(contour));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            SmartLog.e("FaceHelper", "failed to translate Parcel to MLFaceShape:" + e.getMessage());
        }

        List<MLPosition> faceContours = new ArrayList<>();
        // allPoints is optional: null gives an empty list, and these positions carry only x and y.
        if (face.allPoints != null) {
            for (PointF point : face.allPoints) {
                faceContours.add(new MLPosition(point.x, point.y));
            }
        }
        // The probabilities are passed positionally, so their order must match the MLFaceEmotion
        // and MLFaceFeature constructor parameters.
        MLFaceEmotion emotion = new MLFaceEmotion(face.smilingProbability, face.neutralProbability, face.angryProbability
                , face.disgustProbability, face.fearProbability, face.sadProbability, face.surpriseProbability);
        MLFaceFeature feature = new MLFaceFeature(face.leftEyeOpenProbability, face.rightEyeOpenProbability, face.sunGlassProbability, face.sexProbability
                , face.hatProbability, face.moustacheProbability, face.age);
        return new MLFace(face.mId, face.position, face.width, face.height, face.headEulerAngleX, face.headEulerAngleY,
                face.headEulerAngleZ, keyPoints, shapes, emotion, feature, faceContours);
    }

    static MLFaceShape toMLFaceShape(FaceContourParcel faceContourParcel) {
        List<MLPosition> points = new ArrayList<>();
        for (MLVisionPointParcel visionPoint : faceContourParcel.getPoints()) {
            points.add(toMLPoint(visionPoint));
        }
        return new MLFaceShape(faceContourParcel.getFaceContourType(), points);
    }

    /**
     * Keeps the z coordinate, unlike the two-dimensional allPoints conversion in toMLFace.
     */
    static MLPosition toMLPoint(MLVisionPointParcel visionPoint) {
        return new MLPosition(visionPoint.getX(), visionPoint.getY(), visionPoint.getZ());
    }

    static MLFaceKeyPoint toMLFaceKeyPoint(LandmarkParcel landmark) {
        return new MLFaceKeyPoint(toMLPoint(landmark.point), landmark.landmarkType);
    }
}
