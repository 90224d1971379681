/*
 * Checks on-device image classification of the shared scene, both through the sync SparseArray
 * call on a bitmap and through the async list call on the same picture converted to NV21. The
 * minimum acceptable possibility decides how many labels come back, which these tests use to tell
 * a lowered threshold from the default one.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;

import android.graphics.ImageFormat;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.classification.MLImageClassification;
import com.huawei.hms.mlsdk.classification.MLImageClassificationAnalyzer;
import com.huawei.hms.mlsdk.classification.MLLocalClassificationAnalyzerSetting;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageClassificationAnalyzerTest {
    @Test
    public void onDeviceLabelsAboveTheThreshold() {
        MLLocalClassificationAnalyzerSetting setting = new MLLocalClassificationAnalyzerSetting.Factory()
            .setMinAcceptablePossibility(0.1f).create();
        MLImageClassificationAnalyzer analyzer = MLImageClassificationAnalyzer.create(MlTestScenes.app(), setting);

        SparseArray<MLImageClassification> labels = analyzer.analyseFrame(MLFrame.fromBitmap(MlTestScenes.scene()));

        assertEquals(MLImageClassificationAnalyzer.TYPE_LOCAL, analyzer.getAnalyzerType());
        assertEquals(2, labels.size());
        assertEquals("White", labels.get(0).getName());
        // White is reported at about 0.74, within a tolerance of 0.01.
        assertEquals(0.74f, labels.get(0).getPossibility(), 0.01f);
        assertEquals("Orange", labels.get(1).getName());
    }

    @Test
    public void onDeviceDefaultThresholdOnNv21Frame() throws Exception {
        MLImageClassificationAnalyzer analyzer = MLImageClassificationAnalyzer.create(MlTestScenes.app(),
            new MLLocalClassificationAnalyzerSetting.Factory().create());
        MLFrame frame = MLFrame.fromByteBuffer(ByteBuffer.wrap(MlTestScenes.nv21(MlTestScenes.scene())),
            new MLFrame.Property(200, 160, ImageFormat.NV21, 0, 0));

        List<MLImageClassification> labels = Tasks.await(analyzer.asyncAnalyseFrame(frame), 5, TimeUnit.SECONDS);

        // With the default threshold, only White passes on this NV21 frame.
        assertEquals(1, labels.size());
        assertEquals("White", labels.get(0).getName());
    }
}
