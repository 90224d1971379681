/*
 * Checks image segmentation on the shared scene. Body segmentation gives a per-pixel mask plus a
 * cut-out foreground, a grayscale image and the original picture. Mask-only image segmentation
 * gives class masks and leaves the images null. Masks are flat arrays indexed row by row across
 * the 200-pixel width, which is what the index constants encode. One test shows that an analyzer
 * type the engine refuses does not stop the next analyzer from working.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationClassification;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationScene;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSegmentationAnalyzerTest {
    /**
     * Row 80, column 80 gives index 16080, the centre of the face ellipse (40,30)-(120,130).
     */
    private static final int FACE_CENTRE = 80 * 200 + 80;

    /**
     * Row 60, column 160 gives index 12160, inside the blue box (140,40)-(190,80).
     */
    private static final int BLUE_BOX = 60 * 200 + 160;

    @Test
    public void bodySegmentationMasksThePersonAndCutsOutTheBackground() throws Exception {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
            .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG).setScene(MLImageSegmentationScene.ALL).create();

        MLImageSegmentation result = Tasks.await(MLImageSegmentationAnalyzer.create(MlTestScenes.app(), setting)
            .asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())), 5, TimeUnit.SECONDS);

        assertEquals(MLImageSegmentationClassification.TYPE_HUMAN, result.getMasks()[FACE_CENTRE]);
        // Index 0 is pixel (0,0), a white corner outside every shape.
        assertEquals(MLImageSegmentationClassification.TYPE_BACKGOURND, result.getMasks()[0]);
        // Background pixels are transparent in the foreground, while face pixels keep their skin
        // colour and show white in the grayscale image.
        assertEquals(Color.TRANSPARENT, result.getForeground().getPixel(5, 5));
        assertEquals(MlTestScenes.SKIN, result.getForeground().getPixel(80, 80));
        assertEquals(Color.WHITE, result.getGrayscale().getPixel(80, 80));
        assertEquals(200, result.getOriginal().getWidth());
    }

    @Test
    public void anAnalyzerTypeTheEngineRefusesLeavesTheNextAnalyzerWorking() throws Exception {
        MLImageSegmentationSetting body = new MLImageSegmentationSetting.Factory().create();
        // A default analyzer is created and stopped first, so the refused and following analyzers
        // do not start from a fresh engine.
        MLImageSegmentationAnalyzer.create(MlTestScenes.app(), body).stop();

        // Analyzer type 5 is refused, and the result comes back with null masks instead of an
        // exception.
        MLImageSegmentation refused = MLImageSegmentationAnalyzer.create(MlTestScenes.app(),
            new MLImageSegmentationSetting.Factory().setAnalyzerType(5).create())
            .analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())).get(0);
        MLImageSegmentation result = MLImageSegmentationAnalyzer.create(MlTestScenes.app(), body)
            .analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())).get(0);

        assertNull(refused.getMasks());
        assertEquals(MLImageSegmentationClassification.TYPE_HUMAN, result.getMasks()[FACE_CENTRE]);
    }

    @Test
    public void imageSegmentationMaskOnlyClassesEachArea() {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
            .setAnalyzerType(MLImageSegmentationSetting.IMAGE_SEG).setScene(MLImageSegmentationScene.MASK_ONLY)
            .create();

        MLImageSegmentation result = MLImageSegmentationAnalyzer.create(MlTestScenes.app(), setting)
            .analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene())).get(0);

        assertEquals(MLImageSegmentationClassification.TYPE_SKY, result.getMasks()[BLUE_BOX]);
        assertEquals(MLImageSegmentationClassification.TYPE_HUMAN, result.getMasks()[FACE_CENTRE]);
        // The MASK_ONLY scene produces masks only, with no foreground or grayscale bitmaps.
        assertNull(result.getForeground());
        assertNull(result.getGrayscale());
    }
}
