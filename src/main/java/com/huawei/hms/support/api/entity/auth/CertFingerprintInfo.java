/*
 * Holds one app's ID, package name and fingerprint string as an IMessageEntity, with each field
 * marked @Packed and read or replaced through plain getters and setters; no value is checked, so
 * nulls pass through unchanged.
 */
package com.huawei.hms.support.api.entity.auth;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class CertFingerprintInfo implements IMessageEntity {

    @Packed
    private String appID;

    @Packed
    private String fingerprintInfo;

    @Packed
    private String packageName;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public CertFingerprintInfo(){
    }

    /**
     * The argument order (appID, packageName, fingerprintInfo) differs from the field order, so
     * callers must pass the package name second and the fingerprint third.
     */
    public CertFingerprintInfo(String appID, String packageName, String fingerprintInfo) {
        this.appID = appID;
        this.packageName = packageName;
        this.fingerprintInfo = fingerprintInfo;
    }

    public String getAppID() {
        return this.appID;
    }

    public String getFingerprintInfo() {
        return this.fingerprintInfo;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setFingerprintInfo(String fingerprintInfo) {
        this.fingerprintInfo = fingerprintInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
