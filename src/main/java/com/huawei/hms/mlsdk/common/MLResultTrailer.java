/*
 * As MLProminentTransactor drives it: create once for each target, update on every matching frame,
 * lost when the target is dropped, and complete on destroy.
 */
package com.huawei.hms.mlsdk.common;

/**
 * Receives what a transactor follows: the target found, its update on each frame, its loss, the end.
 */
public interface MLResultTrailer<T> {
    void objectCreateCallback(int itemId, T obj);

    void objectUpdateCallback(MLAnalyzer.Result<T> result, T obj);

    void lostCallback(MLAnalyzer.Result<T> result);

    void completeCallback();
}
