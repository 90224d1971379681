// Stands in for the face engine module: finds faces as skin-coloured blobs of the frame's pixels.
package com.huawei.hms.mlkit.face;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.face.FaceContourParcel;
import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceFrameParcel;
import com.huawei.hms.ml.common.face.FaceParcel;
import com.huawei.hms.ml.common.face.IRemoteFaceCreator;
import com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate;
import com.huawei.hms.ml.common.face.LandmarkParcel;
import com.huawei.hms.ml.common.face.MLVisionPointParcel;

import java.util.ArrayList;
import java.util.List;

import standin.EnginePixels;

public class FaceCreator extends IRemoteFaceCreator.Stub {
    /** Key points at fixed fractions of the face box: left eye, right eye, nose tip, mouth sides, mouth bottom. */
    private static final float[][] KEY_POINTS = {{5, 0.3f, 0.4f}, {11, 0.7f, 0.4f}, {7, 0.5f, 0.6f},
        {6, 0.35f, 0.78f}, {12, 0.65f, 0.78f}, {1, 0.5f, 0.85f}};

    private static final int CONTOUR_POINTS = 36;

    @Override
    public IRemoteFaceDetectorDelegate newRemoteFaceDetectorDelegate() {
        return new Delegate();
    }

    private static final class Delegate implements IRemoteFaceDetectorDelegate {
        private final EnginePixels.Tracker tracker = new EnginePixels.Tracker();

        @Override
        public int initialize(IObjectWrapper context, FaceDetectorOptionsParcel options) {
            return 0;
        }

        @Override
        public List<FaceParcel> detect(Bundle bundle, FaceFrameParcel frame, FaceDetectorOptionsParcel options) {
            List<FaceParcel> faces = new ArrayList<>();
            EnginePixels pixels = EnginePixels.of(frame.getBitmap(), frame.getBytes(), frame.getFormat(),
                frame.getWidth(), frame.getHeight());
            if (pixels == null) {
                return faces;
            }
            float side = options.minFaceSize * Math.min(pixels.width, pixels.height);
            List<EnginePixels.Blob> blobs = pixels.blobs(pixels.skin(), Math.max(1, (int) (side * side / 2)));
            if (options.bProminentFaceOnly && blobs.size() > 1) {
                blobs = blobs.subList(0, 1);
            }
            List<Rect> boxes = new ArrayList<>();
            for (EnginePixels.Blob blob : blobs) {
                boxes.add(blob.box);
            }
            int[] ids = tracker.track(boxes);
            for (int i = 0; i < boxes.size(); i++) {
                faces.add(face(boxes.get(i), options.trackingEnabled ? ids[i] : i, options));
            }
            return faces;
        }

        private static FaceParcel face(Rect box, int id, FaceDetectorOptionsParcel options) {
            FaceParcel face = new FaceParcel();
            face.mId = id;
            face.trackingId = id;
            face.position = new PointF(box.left, box.top);
            face.width = box.width();
            face.height = box.height();
            face.landmarks = new ArrayList<>();
            face.contours = new ArrayList<>();
            face.allPoints = new ArrayList<>();
            if (options.landmarkMode != 0) {
                for (float[] point : KEY_POINTS) {
                    LandmarkParcel landmark = new LandmarkParcel();
                    landmark.landmarkType = (int) point[0];
                    landmark.position = new PointF(box.left + point[1] * box.width(), box.top + point[2] * box.height());
                    landmark.point = new MLVisionPointParcel(landmark.position.x, landmark.position.y, 0f);
                    face.landmarks.add(landmark);
                }
            }
            if (options.contourMode != 3) {
                List<MLVisionPointParcel> points = new ArrayList<>();
                for (int i = 0; i < CONTOUR_POINTS; i++) {
                    double angle = 2 * Math.PI * i / CONTOUR_POINTS;
                    float x = (float) (box.exactCenterX() + box.width() / 2.0 * Math.cos(angle));
                    float y = (float) (box.exactCenterY() + box.height() / 2.0 * Math.sin(angle));
                    points.add(new MLVisionPointParcel(x, y, 0f));
                    face.allPoints.add(new PointF(x, y));
                }
                FaceContourParcel contour = new FaceContourParcel();
                contour.setFaceContourType(1);
                contour.setPoints(points);
                face.contours.add(contour);
            }
            // Nothing here estimates expressions, eyes, glasses, hats, beards, sex or age: -1 is "not analysed".
            face.leftEyeOpenProbability = -1;
            face.rightEyeOpenProbability = -1;
            face.smilingProbability = -1;
            face.neutralProbability = -1;
            face.angryProbability = -1;
            face.disgustProbability = -1;
            face.fearProbability = -1;
            face.sadProbability = -1;
            face.surpriseProbability = -1;
            face.sunGlassProbability = -1;
            face.sexProbability = -1;
            face.hatProbability = -1;
            face.moustacheProbability = -1;
            face.age = -1;
            return face;
        }

        @Override
        public int destroy() {
            tracker.reset();
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Returns null here, whereas an Android IInterface is meant to return its Binder. So
            // this delegate works only within the same process and cannot be passed across a
            // Binder call.
            return null;
        }
    }
}
