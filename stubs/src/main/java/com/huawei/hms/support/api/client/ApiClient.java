// Replaces the vendor's client library (com.huawei.hms.support.api.client): a connected client.
package com.huawei.hms.support.api.client;

import android.content.Context;

public interface ApiClient {
    Context getContext();

    boolean isConnected();

    String getAppID();

    String getCpID();

    String getPackageName();
}
