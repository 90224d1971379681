/*
 * Base of the game bridges. onBridgeActivityCreate stores the activity, then either starts the
 * wrapped screen under the subclass's request code or finishes at once. onBridgeActivityResult
 * accepts only that request code. finish calls the subclass's onResult first and then closes the
 * activity.
 */
package com.huawei.hms.support.api.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.activity.IBridgeActivityDelegate;

/**
 * Runs in a BridgeActivity: starts the service's screen passed as "intent.extra.intent", hands its
 * result to onResult and closes the bridge. Without a screen to start, onResult gets null at once.
 */
abstract class BridgeWizard implements IBridgeActivityDelegate {
    /**
     * Key under which the bridge's starting intent carries the screen to launch. The protocol
     * bridge reads a second extra from the same starting intent.
     */
    static final String EXTRA_INTENT = "intent.extra.intent";

    /**
     * Set on create and kept for finish and for subclasses that read the starting intent in
     * onResult.
     */
    protected Activity activity;

    protected abstract void onResult(Intent data);

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent().getParcelableExtra(EXTRA_INTENT);
        if (intent == null) {
            finish(null);
            return;
        }
        activity.startActivityForResult(intent, getRequestCode());
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under any other request code return false, so they are never taken as this
        // screen's answer.
        if (requestCode != getRequestCode()) {
            return false;
        }
        finish(data);
        return true;
    }

    /**
     * onResult runs before the activity finishes, so a subclass can still read the activity's
     * intent, as GameProtocolWizard does.
     */
    private void finish(Intent data) {
        onResult(data);
        activity.finish();
    }

    @Override
    public void onBridgeActivityDestroy() {
    }

    @Override
    public void onBridgeConfigurationChanged() {
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
    }
}
