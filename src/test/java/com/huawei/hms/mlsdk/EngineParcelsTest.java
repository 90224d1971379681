/*
 * Checks that the engine's parcelable face, segmentation-option and liveness types come back
 * intact after a write and read, and that an object written with no fields reads back as defaults.
 * roundTrip writes a value, appends a sentinel int, rewinds and reads through the type's creator.
 * It then checks that the sentinel comes next, so a reader that consumes too many or too few bytes
 * fails even when the fields look right. emptyObject builds a parcel that holds only an object
 * header, which is used to test each creator's defaults.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.ParcelWriter;
import com.huawei.hms.ml.common.face.FaceContourParcel;
import com.huawei.hms.ml.common.face.FaceParcel;
import com.huawei.hms.ml.common.face.LandmarkParcel;
import com.huawei.hms.ml.common.face.MLVisionPointParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionOptionsParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionParcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineParcelsTest {
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Sentinel written right after the object: if createFromParcel reads past its own data or
        // stops short, the readInt below will not return 42.
        parcel.writeInt(42);
        // Rewind to the start, otherwise the creator would begin reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        assertEquals("the next value follows the object", 42, parcel.readInt());
        // The parcel goes back to the pool here, so everything needed from it must already have
        // been read.
        parcel.recycle();
        return read;
    }

    /** A parcel holding an object written with none of its fields. */
    private static Parcel emptyObject() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        // Header begun and finished with nothing written in between, giving an object that carries
        // no fields.
        writer.finishObjectHeader(writer.beginObjectHeader());
        // Rewind so the creator reads the header from the start.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelsSurviveARoundTripAndAbsentFieldsReadAsDefaults() {
        FaceParcel face = new FaceParcel();
        face.trackingId = 7;
        face.width = 80;
        face.age = 30;
        face.position = new PointF(40, 30);
        LandmarkParcel landmark = new LandmarkParcel();
        landmark.landmarkType = 5;
        landmark.point = new MLVisionPointParcel(1f, 2f, 3f);
        face.landmarks = new ArrayList<>(List.of(landmark));
        FaceContourParcel contour = new FaceContourParcel();
        contour.setFaceContourType(1);
        contour.setPoints(new ArrayList<>(List.of(new MLVisionPointParcel(4f, 5f, 6f))));
        contour.setPositions(new PointF[] {new PointF(4, 5)});
        face.contours = new ArrayList<>(List.of(contour));

        FaceParcel read = roundTrip(face, FaceParcel.CREATOR);
        assertEquals(7, read.trackingId);
        assertEquals(80f, read.width, 0f);
        assertEquals(30, read.age);
        assertEquals(new PointF(40, 30), read.position);
        assertEquals(3f, read.landmarks.get(0).point.getZ(), 0f);
        assertEquals(6f, read.contours.get(0).getPoints().get(0).getZ(), 0f);
        assertEquals(new PointF(4, 5), read.contours.get(0).getPositions()[0]);
        // allPoints was never set on the written face, so it must still read back as null rather
        // than as an empty list.
        assertNull(read.allPoints);

        // With every field absent, the creator falls back to defaults: -1 for trackingId and
        // smilingProbability, and null for contours.
        FaceParcel absent = FaceParcel.CREATOR.createFromParcel(emptyObject());
        assertEquals(-1, absent.trackingId);
        assertEquals(-1f, absent.smilingProbability, 0f);
        assertNull(absent.contours);

        ImageSegmentationOptionsParcel options = roundTrip(new ImageSegmentationOptionsParcel(1, true, 3, null, 1),
            ImageSegmentationOptionsParcel.CREATOR);
        assertEquals(1, options.detectorMode);
        assertTrue(options.isFineDetection);
        assertEquals(3, options.scene);

        // The bitmap also crosses the parcel: pixel (80,80) is the centre of the scene's face
        // ellipse, so it must still be SKIN after the round trip.
        LivenessDetectionParcel liveness = new LivenessDetectionParcel();
        liveness.bitmap = MlTestScenes.scene();
        liveness.isLive = true;
        liveness.score = 0.9f;
        LivenessDetectionParcel readLiveness = roundTrip(liveness, LivenessDetectionParcel.CREATOR);
        assertTrue(readLiveness.isLive);
        assertEquals(0.9f, readLiveness.score, 0f);
        assertEquals(MlTestScenes.SKIN, readLiveness.bitmap.getPixel(80, 80));

        // An options object with no fields reads back with type 1.
        assertEquals(1, LivenessDetectionOptionsParcel.CREATOR.createFromParcel(emptyObject()).type);
    }
}
