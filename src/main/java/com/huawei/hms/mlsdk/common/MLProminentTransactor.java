/*
 * Keeps a single focus item between frames and reports each change in it to the trailer. The focus
 * and the miss count are per-instance state that transactResult updates frame by frame, and
 * destroy clears it.
 */
package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

/**
 * Follows one prominent target over the analyzer's frames: picks it with getSpecificTarget, finds it
 * again in later frames with compare, and drops it after more than maxFrameLostCount frames without it.
 */
public abstract class MLProminentTransactor<T> implements MLAnalyzer.MLTransactor<T> {
    private final MLAnalyzer<T> analyzer;

    private final MLResultTrailer<T> trailer;

    /**
     * With the default of 3, a target that is missing from 4 frames in a row is dropped; any match
     * resets the count.
     */
    private int maxFrameLostCount = 3;

    private int lostCount;

    private T focus;

    public MLProminentTransactor(MLAnalyzer<T> analyzer, MLResultTrailer<T> trailer) {
        this.analyzer = analyzer;
        this.trailer = trailer;
    }

    public void setMaxFrameLostCount(int maxFrameLostCount) {
        this.maxFrameLostCount = maxFrameLostCount;
    }

    public abstract boolean compare(Object obj1, Object obj2);

    public abstract int getSpecificTarget(MLAnalyzer.Result<T> result);

    @Override
    public void transactResult(MLAnalyzer.Result<T> result) {
        SparseArray<T> items = result.getAnalyseList();
        if (focus == null) {
            // While nothing is being followed, empty frames are ignored and don't count as lost.
            if (items.size() == 0) {
                return;
            }
            // getSpecificTarget must return a key that is present in the frame's array for a focus
            // to be set.
            int key = getSpecificTarget(result);
            focus = items.get(key);
            lostCount = 0;
            trailer.objectCreateCallback(key, focus);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // compare gets the old focus first; the first item that matches replaces it.
            if (compare(focus, items.valueAt(i))) {
                focus = items.valueAt(i);
                lostCount = 0;
                trailer.objectUpdateCallback(result, focus);
                return;
            }
        }
        // A frame with no items also counts as a miss while a target is followed.
        if (++lostCount > maxFrameLostCount) {
            focus = null;
            trailer.lostCallback(result);
        }
    }

    @Override
    public void destroy() {
        focus = null;
        trailer.completeCallback();
    }
}
