/*
 * Gives analyzers one frame-feed path: obtainPicture runs the subclass's analyseFrame and passes
 * the items to whichever transactor is set, and destroy detaches that transactor and ends it. The
 * transactor field is the only shared state, and the analyzer's own monitor guards it.
 */
package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;

import java.io.IOException;

/**
 * Base of the analyzers. Besides one-off analysis, a frame fed through obtainPicture goes to the
 * transactor set on the analyzer, which follows results from frame to frame.
 */
public abstract class MLAnalyzer<T> {
    private MLTransactor<T> transactor;

    public abstract SparseArray<T> analyseFrame(MLFrame frame);

    public abstract Task<?> asyncAnalyseFrame(MLFrame frame);

    /**
     * Defaults that subclasses override: always available, stop does nothing, and a tracking
     * identity is refused.
     */
    public boolean isAvailable() {
        return true;
    }

    public void stop() throws IOException {
    }

    public boolean setTrackIdentiy(int identity) {
        return false;
    }

    public synchronized void setTransactor(MLTransactor<T> transactor) {
        this.transactor = transactor;
    }

    /**
     * Analyses one frame of a feed and hands the result to the transactor.
     */
    public void obtainPicture(MLFrame frame) {
        // Analysis runs outside the lock. The transactor is read under the lock but called after
        // leaving it, so a slow transactor never blocks setTransactor or destroy, and one swapped
        // in meanwhile gets the next frame.
        SparseArray<T> items = analyseFrame(frame);
        MLTransactor<T> current;
        synchronized (this) {
            current = transactor;
        }
        if (current != null) {
            current.transactResult(new Result<>(items));
        }
    }

    public void destroy() {
        MLTransactor<T> current;
        synchronized (this) {
            // Clearing the field before the call means a second destroy, or a later frame, finds
            // no transactor, so the transactor's destroy runs once.
            current = transactor;
            transactor = null;
        }
        if (current != null) {
            current.destroy();
        }
    }

    protected void release() throws Throwable {
        destroy();
    }

    /**
     * Takes the results of each frame of a feed.
     */
    public interface MLTransactor<T> {
        void transactResult(Result<T> result);

        void destroy();
    }

    /**
     * The results of one frame.
     */
    public static class Result<T> {
        private final SparseArray<T> analyseList;

        public Result(SparseArray<T> analyseList) {
            this.analyseList = analyseList;
        }

        public SparseArray<T> getAnalyseList() {
            return analyseList;
        }
    }
}
