/*
 * Reads the protocol screen's result Intent through build, the only place that sets the private
 * fields; a null data throws at the first read.
 */
package com.huawei.hms.support.api.entity.game;

import android.content.Intent;

import com.huawei.hms.jos.games.GamesStatusCodes;

/**
 * What the service's protocol screen returns: code 0 when the player accepts, and the protocol type
 * the screen was started with (0 for login, 1 for the floating button). A result without a code is
 * a refusal (7014).
 */
public class ProtocolIntentResult {
    private int code;

    private int protocolType;

    public static ProtocolIntentResult build(Intent data) {
        ProtocolIntentResult result = new ProtocolIntentResult();
        result.code = data.getIntExtra("code", GamesStatusCodes.GAME_STATE_DISAGREE_PROTOCOL);
        // A missing protocol type reads as 0, the login type, so results for the floating button
        // must carry the extra.
        result.protocolType = data.getIntExtra("intent.extra.protocol.type", 0);
        return result;
    }

    public int getCode() {
        return code;
    }

    public int getProtocolType() {
        return protocolType;
    }
}
