package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

/**
 * GamesClientBuilder
 */
public class GamesClientBuilder extends AbstractClientBuilder<GameHmsClient, GameOptions> {

    /**
     * One static instance is shared by every GamesBaseClientImpl. Each call builds a new
     * GameHmsClient with the given settings and listeners.
     */
    @Override
    public GameHmsClient buildClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new GameHmsClient(context, clientSettings, onFailedListener, connectionCallbacks);
    }

}
