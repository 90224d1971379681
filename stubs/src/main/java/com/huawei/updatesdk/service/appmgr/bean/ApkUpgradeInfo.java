// Replaces the app market's update SDK (com.huawei.updatesdk): the market's offer of a newer version.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private final String package_;

    private final int versionCode_;

    private final int size_;

    public ApkUpgradeInfo(String packageName, int versionCode, int size) {
        this.package_ = packageName;
        this.versionCode_ = versionCode;
        this.size_ = size;
    }

    public String getPackage_() {
        return package_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }

    public int getSize_() {
        return size_;
    }
}
