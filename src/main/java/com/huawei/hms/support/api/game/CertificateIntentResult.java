/*
 * Extends Result with the certification screen intent, held in a private field set through
 * setCtfIntent and null until then.
 */
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;

/**
 * The real-name certification screen, for the game to start.
 */
public class CertificateIntentResult extends Result {
    private Intent ctfIntent;

    public Intent getCtfIntent() {
        return ctfIntent;
    }

    public void setCtfIntent(Intent ctfIntent) {
        this.ctfIntent = ctfIntent;
    }
}
