package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

/**
 * HmsClient subclass that GamesClientBuilder creates for the game APIs. It adds nothing and passes
 * every argument to the superclass.
 */
public class GameHmsClient extends HmsClient {
    public GameHmsClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
