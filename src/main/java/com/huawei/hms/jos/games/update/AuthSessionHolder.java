/*
 * Keeps one process-wide account value in a single eagerly created instance.
 */
package com.huawei.hms.jos.games.update;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * The account of the games client created last on an activity.
 */
public final class AuthSessionHolder {
    private static final AuthSessionHolder INSTANCE = new AuthSessionHolder();

    /**
     * volatile, so a value set on one thread is seen by reads on any other without locking.
     */
    private volatile AuthHuaweiId authHuaweiId;

    public static AuthSessionHolder getInstance() {
        return INSTANCE;
    }

    public void setAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.authHuaweiId = authHuaweiId;
    }
}
