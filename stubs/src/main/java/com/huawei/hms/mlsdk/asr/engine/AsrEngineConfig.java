// Stands in for the speech engine's configuration (outside code): reads the service feature from the caller's extras.
package com.huawei.hms.mlsdk.asr.engine;

import android.os.Bundle;

public class AsrEngineConfig {
    // One-sentence recognition, used when the extras name no feature.
    private static final int FEATURE_ALLINONE = 12;

    private int feature = FEATURE_ALLINONE;

    public AsrEngineConfig load(Bundle bundle) {
        if (bundle != null) {
            feature = bundle.getInt("FEATURE", FEATURE_ALLINONE);
        }
        return this;
    }

    public int getFeature() {
        return feature;
    }
}
