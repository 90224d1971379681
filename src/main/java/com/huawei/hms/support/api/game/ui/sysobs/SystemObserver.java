package com.huawei.hms.support.api.game.ui.sysobs;

import android.content.Intent;

/**
 * System Observer Interface
 *
 */
public interface SystemObserver {
    /**
     * Notifying Observers of Command Delivery Status
     *
     * @param statusCode  Status code
     * @param data  Status data
     */
    void onSystemStatusChanged(int statusCode, Intent data);
}
