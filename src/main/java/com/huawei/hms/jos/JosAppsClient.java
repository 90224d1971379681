/*
 * Declares the single init call that starts a games session.
 */
package com.huawei.hms.jos;

/**
 * The app's games session: init must be called before any games call.
 */
public interface JosAppsClient {
    void init();
}
