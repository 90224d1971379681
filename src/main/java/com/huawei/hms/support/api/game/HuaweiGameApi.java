/*
 * Entry points of the older game API. Every call takes the connected HuaweiApiClient. Most return
 * a PendingResult whose result type is one of this package's Result subclasses.
 */
package com.huawei.hms.support.api.game;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;

/**
 * The older game API over a connected HuaweiApiClient. An app reaches it through INSTANCE.
 */
public interface HuaweiGameApi {
    /**
     * Interface fields are implicitly static and final, so every caller shares this one
     * implementation object, created when the interface is first initialised.
     */
    HuaweiGameApi INSTANCE = new HuaweiGameApiImpl();

    PendingResult<GameLoginResult> login(HuaweiApiClient client, Activity activity, int forceLogin, GameLoginHandler handler);

    PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client, Activity activity);

    /**
     * Returns nothing, so a caller has no result to wait on, unlike showFloatWindow.
     */
    void hideFloatWindow(HuaweiApiClient client, Activity activity);

    PendingResult<SavePlayerInfoResult> savePlayerInfo(HuaweiApiClient client, GamePlayerInfo playerInfo);

    PendingResult<HardwareCapabilityResult> registerHardwareCapability(HuaweiApiClient client);

    PendingResult<TemperatureResult> getTemperature(HuaweiApiClient client);

    /**
     * Besides hideFloatWindow, the only call that answers at once: it returns a plain long instead
     * of a PendingResult.
     */
    long updateGameInfo(HuaweiApiClient client, GameInfo gameInfo);

    PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client);

    PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client);
}
