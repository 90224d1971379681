/*
 * Checks on-device text recognition on MlTestScenes.page(), through both the create method and the
 * older Factory, and sync and async. The engine reports each black bar as a line whose text gives
 * its index and its size, so the expected strings follow from the bar bounds. A frame it cannot
 * read makes the sync call throw.
 */
package com.huawei.hms.mlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLLocalTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextAnalyzerTest {
    @Test
    public void onDeviceAsyncReadsEachLine() throws Exception {
        MLTextAnalyzer analyzer = MLTextAnalyzer.create(MlTestScenes.app(),
            new MLLocalTextSetting.Factory().setLanguage("en").create(), null, true);

        MLText text = Tasks.await(analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(MlTestScenes.page())), 5,
            TimeUnit.SECONDS);

        assertEquals(1, text.getBlocks().size());
        MLText.Block block = text.getBlocks().get(0);
        // Bar 1, (20,10)-(120,20), is 100 x 10, and bar 2, (40,50)-(180,70), is 140 x 20; both
        // lines fall into one block, joined by a newline.
        assertEquals("L0 100x10\nL1 140x20", block.getStringValue());
        assertEquals(new Rect(40, 50, 180, 70), block.getContents().get(1).getBorder());
        assertEquals("100x10", block.getContents().get(0).getContents().get(1).getStringValue());
    }

    @Test
    public void onDeviceSyncThroughTheFactory() {
        MLTextAnalyzer analyzer = new MLTextAnalyzer.Factory(MlTestScenes.app().getAppContext()).setLanguage("en")
            .create();

        SparseArray<MLText.Block> blocks = analyzer.analyseFrame(MLFrame.fromBitmap(MlTestScenes.page()));

        assertTrue(analyzer.isAvailable());
        assertEquals(1, blocks.size());
        assertEquals("L0 100x10\nL1 140x20", blocks.valueAt(0).getStringValue());
    }

    @Test
    public void onDeviceSyncFailsOnAFrameItCannotRead() {
        MLTextAnalyzer analyzer = new MLTextAnalyzer.Factory(MlTestScenes.app().getAppContext()).setLanguage("en")
            .create();
        // The buffer has the NV21 size for 200 x 100, which is 30000 bytes, yet the sync call
        // still throws IllegalStateException.
        MLFrame frame = MLFrame.fromByteBuffer(ByteBuffer.allocateDirect(200 * 100 * 3 / 2),
            new MLFrame.Property(200, 100, ImageFormat.NV21, 0, 0));

        assertThrows(IllegalStateException.class, () -> analyzer.analyseFrame(frame));
    }
}
