package com.huawei.hms.support.api.game.ui.sysobs;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * System Observer Management Class
 *
 */
public final class SystemManager {

    /**
     * Instance Object of System Observer Management Class
     */
    private static SystemManager mInstance = new SystemManager();

    /**
     * The notifier is static and shared, so every SystemManager call reaches the same single
     * observer list.
     */
    private static SystemNotifier systemNotifier = new SystemNotifier() {
        // List of observers for storing objects to be observed
        private final List<SystemObserver> observers = new ArrayList<SystemObserver>();

        @Override
        public void registerObserver(SystemObserver observer) {
            synchronized (observers) {
                // A null observer is ignored. An observer already in the list is not added again,
                // so each one is called once per notification.
                if (null == observer) {
                    return;
                }

                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }

        @Override
        public void unRegisterObserver(SystemObserver observer) {
            synchronized (observers) {
                // Removing an observer that was never registered leaves the list unchanged.
                observers.remove(observer);
            }
        }

        @Override
        public void notifyObservers(int statusCode, Intent data) {
            // Observers run in registration order, on the calling thread, while the list lock is
            // held. A copy is walked, so an observer may unregister itself from its callback.
            synchronized (observers) {
                for (SystemObserver observer : new ArrayList<SystemObserver>(observers)) {
                    observer.onSystemStatusChanged(statusCode,data);
                }
            }
        }
    };

    private SystemManager() {
    }

    public static SystemManager getInstance() {
        return mInstance;
    }

    public static SystemNotifier getSystemNotifier() {
        return systemNotifier;
    }

    public void notifyLoginStatus(Intent resultData) {
        systemNotifier.notifyObservers(SystemStatus.LOGIN_FINISH, resultData);
    }

    public void notifyProtocolStatus(Intent resultData) {
        systemNotifier.notifyObservers(SystemStatus.PROTOCOL_FINISH, resultData);
    }

    public void notifyAccountStatus(Intent resultData) {
        systemNotifier.notifyObservers(SystemStatus.ACCOUNT_SWITCH, resultData);
    }

    /**
     * These are the status codes passed to onSystemStatusChanged.
     */
    public interface SystemStatus {
        int LOGIN_FINISH = 0;
        int PROTOCOL_FINISH = 1;
        int ACCOUNT_SWITCH = 2;
    }

}
