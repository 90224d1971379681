package com.huawei.hms.jos.games;

import com.huawei.hms.support.api.entity.auth.Scope;

/**
 * GameScopes for HMS Core’s authorization service
 * Scopes define the permissions that your app will request from the user when signing in
 */
public class GameScopes {
    /**
     * Scopes for game lite service
     */
    public static final Scope GAME_SERVICE_LITE = new Scope("https://www.huawei.com/game/services.lite");

    /**
     * Scopes for file operation.
     */
    public static final Scope DRIVE_APP_DATA = new Scope("https://www.huawei.com/auth/drive.appdata");
}
