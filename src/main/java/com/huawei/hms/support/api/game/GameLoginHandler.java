/*
 * Listener a login reports to: onResult carries the outcome and its player, onChange an account
 * switch.
 */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.entity.game.GameUserData;

/**
 * Told the outcome of a login (code 0 with the player, or an error code with null), and when the
 * player switches account.
 */
public interface GameLoginHandler {
    void onResult(int retCode, GameUserData userData);

    void onChange();
}
