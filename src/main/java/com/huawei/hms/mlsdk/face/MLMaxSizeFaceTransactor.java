/*
 * Supplies the face-specific rules for a prominent-target transactor. Two faces count as the same
 * when their tracing identities match. The target in a frame is the face with the greatest width,
 * returned as its key in the analysis result.
 */
package com.huawei.hms.mlsdk.face;

import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLProminentTransactor;
import com.huawei.hms.mlsdk.common.MLResultTrailer;

public class MLMaxSizeFaceTransactor extends MLProminentTransactor<MLFace> {
    public MLMaxSizeFaceTransactor(MLAnalyzer<MLFace> delegator, MLResultTrailer<MLFace> trailer) {
        super(delegator, trailer);
    }

    @Override
    public boolean compare(Object obj1, Object obj2) {
        MLFace f1 = (MLFace) obj1;
        MLFace f2 = (MLFace) obj2;
        // Both arguments must be MLFace, or the casts throw ClassCastException.
        return f1.getTracingIdentity() == f2.getTracingIdentity();
    }

    @Override
    public int getSpecificTarget(MLAnalyzer.Result<MLFace> results) {
        SparseArray<MLFace> sparseArray = results.getAnalyseList();
        if (sparseArray.size() == 0) {
            throw new IllegalArgumentException("No faces for selectFocus.");
        }

        // Returns the SparseArray key, not the position. With keys {3, 7, 9} and widths {40, 55,
        // 55}, the result is 7, because the strict > comparison keeps the first of equal widths.
        int focusIndex = sparseArray.keyAt(0);
        float maxWidth = sparseArray.valueAt(0).getWidth();
        for (int i = 1; i < sparseArray.size(); ++i) {
            int currentKey = sparseArray.keyAt(i);
            float width = sparseArray.valueAt(i).getWidth();
            if (width > maxWidth) {
                maxWidth = width;
                focusIndex = currentKey;
            }
        }

        return focusIndex;
    }

    public static class Creator {
        private MLMaxSizeFaceTransactor transactor;

        public Creator(MLAnalyzer<MLFace> delegator, MLResultTrailer<MLFace> trailer) {
            // The transactor is created here, so setMaxFrameLostCount configures this same
            // instance. Every create() call returns that one object.
            transactor = new MLMaxSizeFaceTransactor(delegator, trailer);
        }

        public Creator setMaxFrameLostCount(int maxCount) {
            transactor.setMaxFrameLostCount(maxCount);
            return this;
        }

        public MLMaxSizeFaceTransactor create() {
            return transactor;
        }
    }
}
