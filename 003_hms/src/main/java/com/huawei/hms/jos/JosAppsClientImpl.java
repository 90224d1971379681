package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * Marks the games clients of the process as initialised.
 */
public class JosAppsClientImpl extends GamesBaseClientImpl implements JosAppsClient {
    public JosAppsClientImpl(Activity activity, SignInHuaweiId signInHuaweiId) {
        super(activity, signInHuaweiId);
    }

    @Override
    public void init() {
        setInit();
    }
}
