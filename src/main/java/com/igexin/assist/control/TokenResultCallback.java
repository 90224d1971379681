/*
 * Callback for the token request; onResult only logs the status code under HmsPushManager's tag.
 */
package com.igexin.assist.control;

import android.util.Log;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.TokenResult;

/**
 * Receives the result of the token request made once the client is connected. The token itself
 * reaches the app through the push service's broadcast, so only the status is logged here.
 */
final class TokenResultCallback implements ResultCallback<TokenResult> {
    TokenResultCallback(HmsPushManager manager) {
    }

    @Override
    public void onResult(TokenResult result) {
        // Logs null when the result or its status is missing, instead of throwing.
        Log.d(HmsPushManager.TAG, "get token result code = " + (result == null || result.getStatus() == null ? "null" : result.getStatus().getStatusCode()));
    }
}
