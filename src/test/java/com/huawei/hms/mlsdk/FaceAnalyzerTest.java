/*
 * Runs the face analyzer on pictures drawn by MlTestScenes and checks what it reports: borders,
 * key points and shapes, settings that drop either of them, max-size filtering, tracking through a
 * transactor, and the behaviour when the engine is unavailable. Each test builds its own analyzer
 * from MlTestScenes.app() and a setting, then feeds it frames made either from a bitmap or from
 * NV21 bytes. Sync calls return a SparseArray and async calls return a task that is awaited for up
 * to 5 seconds.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.common.MLResultTrailer;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.face.MLFaceShape;
import com.huawei.hms.mlsdk.face.MLMaxSizeFaceTransactor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceAnalyzerTest {
    /**
     * Two face ellipses as left, top, right, bottom: the first is 50 x 60 and the second is 80 x
     * 100, so the second is the larger and the wider one.
     */
    private static final int[][] TWO_FACES = {{10, 20, 60, 80}, {90, 20, 170, 120}};

    @Test
    public void analyseFrameFindsTheFaceWithKeyPointsAndShape() {
        MLFaceAnalyzer analyzer = MLFaceAnalyzer.create(MlTestScenes.app(), new MLFaceAnalyzerSetting.Factory().create());

        SparseArray<MLFace> faces = analyzer.analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene()));

        assertEquals(1, faces.size());
        MLFace face = faces.get(0);
        // The border equals the face ellipse bounds that scene() draws, (40,30)-(120,130).
        assertEquals(new Rect(40, 30, 120, 130), face.getBorder());
        assertEquals(6, face.getFaceKeyPoints().size());
        assertEquals(0f, face.getFaceKeyPoints().get(0).getPoint().getZ(), 0f);
        assertEquals(36, face.getFaceShape(MLFaceShape.TYPE_FACE).getPoints().size());
        // A smiling possibility of -1 is also what an absent smilingProbability reads as in
        // EngineParcelsTest.
        assertEquals(-1f, face.possibilityOfSmiling(), 0f);
    }

    @Test
    public void asyncAnalyseFrameReadsNv21Bytes() throws Exception {
        MLFaceAnalyzer analyzer = MLFaceAnalyzer.create(MlTestScenes.app(), new MLFaceAnalyzerSetting.Factory().create());
        // Property width and height must match the 200 x 160 scene, which has the even dimensions
        // that nv21 needs.
        MLFrame frame = MLFrame.fromByteBuffer(ByteBuffer.wrap(MlTestScenes.nv21(MlTestScenes.scene())),
            new MLFrame.Property(200, 160, ImageFormat.NV21, 0, 0));

        List<MLFace> faces = Tasks.await(analyzer.asyncAnalyseFrame(frame), 5, TimeUnit.SECONDS);

        assertEquals(1, faces.size());
        Rect border = faces.get(0).getBorder();
        // Allows up to 2 pixels of error, because nv21 rounds every colour and samples chroma once
        // per 2x2 block, so the face edge can blur slightly; the border string is the failure
        // message.
        assertTrue(border.toString(), Math.abs(border.left - 40) <= 2 && Math.abs(border.bottom - 130) <= 2);
    }

    @Test
    public void deprecatedFactoryDropsKeyPointsForShapes() {
        // The older Factory with key point type 2 yields no key points and one face shape.
        MLFaceAnalyzer analyzer = new MLFaceAnalyzer.Factory(MlTestScenes.app().getAppContext()).setKeyPointType(2)
            .create();

        MLFace face = analyzer.analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())).get(0);

        assertTrue(face.getFaceKeyPoints().isEmpty());
        assertEquals(1, face.getFaceShapeList().size());
    }

    @Test
    public void settingWithoutKeyPointsAndShapesDropsBoth() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Factory()
            .setKeyPointType(MLFaceAnalyzerSetting.TYPE_UNSUPPORT_KEYPOINTS)
            .setShapeType(MLFaceAnalyzerSetting.TYPE_UNSUPPORT_SHAPES).create();

        MLFace face = MLFaceAnalyzer.create(MlTestScenes.app(), setting)
            .analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())).get(0);

        assertTrue(face.getFaceKeyPoints().isEmpty());
        assertTrue(face.getFaceShapeList().isEmpty());
    }

    @Test
    public void maxSizeFaceOnlyKeepsTheLargestFace() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Factory().setMaxSizeFaceOnly(true).create();
        MLFaceAnalyzer analyzer = MLFaceAnalyzer.create(MlTestScenes.app(), setting);

        // An empty boxes array means the picture holds only the two ellipses.
        SparseArray<MLFace> faces = analyzer.analyseFrame(
            MLFrame.fromBitmap(MlTestScenes.draw(200, 160, TWO_FACES, new int[0][])));

        assertEquals(1, faces.size());
        // Only the second face in TWO_FACES is kept, the 80 x 100 one.
        assertEquals(new Rect(90, 20, 170, 120), faces.get(0).getBorder());
    }

    @Test
    public void maxSizeTransactorFollowsTheWidestFace() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Factory().setTracingAllowed(true).create();
        MLFaceAnalyzer analyzer = MLFaceAnalyzer.create(MlTestScenes.app(), setting);
        final List<String> events = new ArrayList<>();
        // The trailer records each callback as a string, so the whole event sequence can be
        // compared in a single assertion.
        analyzer.setTransactor(new MLMaxSizeFaceTransactor.Creator(analyzer, new MLResultTrailer<MLFace>() {
            @Override
            public void objectCreateCallback(int itemId, MLFace face) {
                events.add("create " + face.getBorder().left);
            }

            @Override
            public void objectUpdateCallback(MLAnalyzer.Result<MLFace> result, MLFace face) {
                events.add("update " + face.getBorder().left);
            }

            @Override
            public void lostCallback(MLAnalyzer.Result<MLFace> result) {
                events.add("lost");
            }

            @Override
            public void completeCallback() {
                events.add("complete");
            }
        }).setMaxFrameLostCount(0).create());

        // Frame 1: create fires for the wider face (left 90). Frame 2: both faces shift and the
        // wider one (left 94) gets an update. Frame 3: no faces, so lost fires. destroy then fires
        // complete.
        analyzer.obtainPicture(MLFrame.fromBitmap(MlTestScenes.draw(200, 160, TWO_FACES, new int[0][])));
        analyzer.obtainPicture(MLFrame.fromBitmap(
            MlTestScenes.draw(200, 160, new int[][] {{12, 20, 62, 80}, {94, 22, 174, 122}}, new int[0][])));
        analyzer.obtainPicture(MLFrame.fromBitmap(MlTestScenes.draw(200, 160, new int[0][], new int[0][])));
        analyzer.destroy();

        assertEquals(List.of("create 90", "update 94", "lost", "complete"), events);
    }

    @Test
    public void trackIdentityOfADetectedFaceCanBeFocused() {
        MLFaceAnalyzer analyzer = MLFaceAnalyzer.create(MlTestScenes.app(),
            new MLFaceAnalyzerSetting.Factory().setTracingAllowed(true).create());

        MLFace face = analyzer.analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())).get(0);

        // The tracing identity of a face the analyzer has just found is accepted, and -1 is
        // refused.
        assertTrue(analyzer.setTrackIdentiy(face.getTracingIdentity()));
        assertFalse(analyzer.setTrackIdentiy(-1));
    }

    @Test
    public void analyzerWithoutItsEngineReturnsNoFaces() throws Exception {
        // Service version 1 leaves the engine unavailable; sync analysis then returns an empty
        // array and async analysis an empty list, and neither throws.
        MLApplication app = MlTestScenes.app(1);
        MLFaceAnalyzer analyzer = MLFaceAnalyzer.create(app, new MLFaceAnalyzerSetting.Factory().create());

        assertFalse(analyzer.isAvailable());
        assertEquals(0, analyzer.analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())).size());
        assertTrue(Tasks.await(analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())), 5,
            TimeUnit.SECONDS).isEmpty());
    }

}
