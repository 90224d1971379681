// Replaces the vendor's common library (com.huawei.hms.common.internal): the client of the service.
package com.huawei.hms.common.internal;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;

public class BaseHmsClient implements AnyClient {
    private final Context context;

    /**
     * Settings and listeners are ignored here; the library's client keeps them.
     */
    public BaseHmsClient(Context context, ClientSettings clientSettings, OnConnectionFailedListener onConnectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int reason);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
