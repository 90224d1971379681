// Replaces the vendor's common library (com.huawei.hms.common.internal): the caller's identity.
package com.huawei.hms.common.internal;

public class ClientSettings {
    private final String packageName;

    private final String appId;

    private final String cpId;

    public ClientSettings(String packageName, String appId, String cpId) {
        this.packageName = packageName;
        this.appId = appId;
        this.cpId = cpId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpId() {
        return cpId;
    }
}
