// Stands in for the ML kit's analytics event base: what an event tells the analytics provider.
package com.huawei.hms.mlkit.common.ha.event;

import android.os.Bundle;

import java.util.LinkedHashMap;

public abstract class BaseInfoGatherEvent {
    public abstract String getExtension(String key);

    public abstract String getApiName();

    public abstract String getEventId();

    public abstract String getModelApkVersion();

    public abstract String getModuleName();

    public abstract String getModuleVersion();

    public abstract Bundle getAppInfo();

    public abstract LinkedHashMap<String, String> getCustomizedData();
}
