// Replaces the vendor's base library (com.huawei.hms.api): the connection-based client of the service; connect checks the service app in PackageManager.
package com.huawei.hms.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.common.ActivityMgr;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.hms.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient implements ApiClient {
    private final Context context;

    private final List<ConnectionCallbacks> connectionCallbacks;

    private final List<OnConnectionFailedListener> connectionFailedListeners;

    private volatile boolean connected;

    private HuaweiApiClient(Builder builder) {
        this.context = builder.context;
        this.connectionCallbacks = builder.connectionCallbacks;
        this.connectionFailedListeners = builder.connectionFailedListeners;
        ResourceLoaderUtil.setmContext(context);
        if (context instanceof Application) {
            ActivityMgr.INST.init((Application) context);
        }
    }

    /**
     * Runs on the calling thread and only reads the installed version, so the callbacks fire
     * before connect returns; the library binds to the service app and reports back later.
     */
    public void connect() {
        int code = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        if (code != HuaweiApiAvailability.SUCCESS) {
            for (OnConnectionFailedListener listener : connectionFailedListeners) {
                listener.onConnectionFailed(new ConnectionResult(code));
            }
            return;
        }
        connected = true;
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected();
        }
    }

    /**
     * Only clears the flag here, where the library also releases its service connection.
     */
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppID() {
        return Util.getAppId(context);
    }

    @Override
    public String getCpID() {
        return Util.getCpId(context);
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    /** The app's activity in front, as the lifecycle callbacks last saw it. */
    public Activity getTopActivity() {
        return ActivityMgr.INST.getCurrentActivity();
    }

    /** The sub-app this client acts for; the apps here act for themselves. */
    public SubAppInfo getSubAppInfo() {
        return null;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;

        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        private final List<OnConnectionFailedListener> connectionFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * The api is ignored here, while the library's builder records each added api for the
         * connection.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            connectionFailedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
