package com.huawei.hms.support.api.game.ui.sysobs;

import android.content.Intent;

/**
 * System Notification Interface
 *
 */
public interface SystemNotifier {
    /**
     * Registered Observer
     *
     * @param observer  Observer
     */
    void registerObserver(SystemObserver observer);

    /**
     * Deregistered Observer
     *
     * @param observer  Observer
     */
    void unRegisterObserver(SystemObserver observer);

    /**
     * Informing Observers of Command Delivery Status
     *
     * @param statusCode    Status code
     */
    void notifyObservers(int statusCode,Intent data);
}
