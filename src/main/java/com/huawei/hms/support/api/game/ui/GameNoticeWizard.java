/*
 * Notice bridge that runs its screen under request code 3003 and ignores whatever the screen
 * returns.
 */
package com.huawei.hms.support.api.game.ui;

import android.content.Intent;

/**
 * Shows the service's notice screen; nothing waits for its result.
 */
public class GameNoticeWizard extends BridgeWizard {
    private static final int REQUEST_CODE = 3003;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Drops the result; BridgeWizard still closes the bridge after this returns.
     */
    @Override
    protected void onResult(Intent data) {
    }
}
