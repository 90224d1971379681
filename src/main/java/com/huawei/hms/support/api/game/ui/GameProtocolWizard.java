/*
 * Protocol bridge under request code 3002. It always sends SystemManager a non-null intent, even
 * when the screen gave nothing back.
 */
package com.huawei.hms.support.api.game.ui;

import android.content.Intent;

import com.huawei.hms.support.api.game.ui.sysobs.SystemManager;

/**
 * Shows the service's protocol screen and hands its result, with the protocol type the bridge was
 * started with, to the game API.
 */
public class GameProtocolWizard extends BridgeWizard {
    private static final String EXTRA_PROTOCOL_TYPE = "intent.extra.protocol.type";

    private static final int REQUEST_CODE = 3002;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected void onResult(Intent data) {
        // A null answer, from a missing screen or one that returned no data, becomes an empty
        // intent so that the type can still be attached.
        Intent result = data != null ? data : new Intent();
        // The type is 0 when the starting intent lacks the extra.
        result.putExtra(EXTRA_PROTOCOL_TYPE, activity.getIntent().getIntExtra(EXTRA_PROTOCOL_TYPE, 0));
        SystemManager.getInstance().notifyProtocolStatus(result);
    }
}
