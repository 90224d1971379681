/*
 * Factory that GamesBaseClientImpl hands to HuaweiApi for creating connection clients; buildClient
 * passes the context, settings and both listeners unchanged into a new GameHmsClient.
 */
package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class GamesClientBuilder extends AbstractClientBuilder<GameHmsClient, GameOptions> {
    public GamesClientBuilder() {
    }

    @Override
    public GameHmsClient buildClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new GameHmsClient(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
