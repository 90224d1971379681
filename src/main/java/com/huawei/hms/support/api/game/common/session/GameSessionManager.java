/*
 * Stateless singleton whose one callback writes into BuoyManager's shown flag.
 */
package com.huawei.hms.support.api.game.common.session;

import android.app.Activity;

import com.huawei.hms.support.api.game.buoy.BuoyManager;

/**
 * Keeps the games session's view of the floating button in step with the button itself.
 */
public final class GameSessionManager {
    private static final GameSessionManager INSTANCE = new GameSessionManager();

    public static GameSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the same flag that BuoyCircleHelper.isBuoyNeedShow reports, so both APIs see the
     * button as closed.
     */
    public void onBuoyClosed(Activity activity) {
        BuoyManager.getInstance().setShown(false);
    }
}
