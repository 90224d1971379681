/*
 * Login bridge. The login screen's result intent goes to SystemManager.notifyLoginStatus, or null
 * when there is no result.
 */
package com.huawei.hms.support.api.game.ui;

import android.content.Intent;

import com.huawei.hms.support.api.game.ui.sysobs.SystemManager;

/**
 * Shows the service's login screen and hands its result to the login in progress.
 */
public class GameLoginWizard extends BridgeWizard {
    /**
     * Differs from the protocol bridge's 3002 and the notice bridge's 3003, because BridgeWizard
     * matches results by this code.
     */
    private static final int REQUEST_CODE = 3001;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected void onResult(Intent data) {
        SystemManager.getInstance().notifyLoginStatus(data);
    }
}
