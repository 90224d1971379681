/*
 * Checks object detection in picture mode and in video mode on a scene with a face, a blue box and
 * a green box. Picture mode with multiple results and classification reports every shape with a
 * type. Video mode reports one object with a tracing identity. A frame with no bitmap gives an
 * empty result.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.objects.MLObject;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzer;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzerSetting;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectAnalyzerTest {
    /** A face, a blue box and a green box. */
    private static Bitmap scene() {
        // The green box passes its colour as the fifth element; the blue box uses the default.
        return MlTestScenes.draw(200, 160, new int[][] {{40, 30, 120, 130}},
            new int[][] {{140, 40, 190, 80}, {140, 100, 180, 150, Color.rgb(40, 170, 60)}});
    }

    @Test
    public void pictureModeFindsEveryObjectWithItsType() {
        MLObjectAnalyzerSetting setting = new MLObjectAnalyzerSetting.Factory()
            .setAnalyzerType(MLObjectAnalyzerSetting.TYPE_PICTURE).allowMultiResults().allowClassification().create();

        SparseArray<MLObject> objects = MLObjectAnalyzer.create(MlTestScenes.app(), setting)
            .analyseFrame(MLFrame.fromBitmap(scene()));

        assertEquals(3, objects.size());
        MLObject face = objects.get(0);
        assertEquals(MLObject.TYPE_FACE, face.getTypeIdentity());
        assertEquals(new Rect(40, 30, 120, 130), face.getBorder());
        // The face comes back classified with a possibility of about 0.79 and, in picture mode, no
        // tracing identity.
        assertEquals(0.79f, face.getTypePossibility(), 0.01f);
        assertNull(face.getTracingIdentity());
        MLObject blue = objects.get(1);
        assertEquals(new Rect(140, 40, 190, 80), blue.getBorder());
        assertEquals(MLObject.TYPE_OTHER, blue.getTypeIdentity());
        // The blue box is typed TYPE_OTHER with a null possibility, while the green box is typed
        // TYPE_PLANT.
        assertNull(blue.getTypePossibility());
        assertEquals(MLObject.TYPE_PLANT, objects.get(2).getTypeIdentity());
    }

    @Test
    public void videoModeTracksTheLargestObject() throws Exception {
        MLObjectAnalyzerSetting setting = new MLObjectAnalyzerSetting.Factory()
            .setAnalyzerType(MLObjectAnalyzerSetting.TYPE_VIDEO).create();

        List<MLObject> objects = Tasks.await(MLObjectAnalyzer.create(MlTestScenes.app(), setting)
            .asyncAnalyseFrame(MLFrame.fromBitmap(scene())), 5, TimeUnit.SECONDS);

        // Only the face, 80 x 100 and the largest shape, is returned, with a tracing identity;
        // without allowClassification its type is TYPE_OTHER.
        assertEquals(1, objects.size());
        assertEquals(new Rect(40, 30, 120, 130), objects.get(0).getBorder());
        assertNotNull(objects.get(0).getTracingIdentity());
        assertEquals(MLObject.TYPE_OTHER, objects.get(0).getTypeIdentity());
    }

    @Test
    public void frameWithoutBitmapOrBufferIsRefused() {
        MLObjectAnalyzerSetting setting = new MLObjectAnalyzerSetting.Factory().allowMultiResults().create();

        // A frame built from a null bitmap yields an empty array rather than an exception.
        assertEquals(0, MLObjectAnalyzer.create(MlTestScenes.app(), setting)
            .analyseFrame(MLFrame.fromBitmap(null)).size());
    }
}
