/*
 * Holds the floating-button query's cpID and SDK version name as public @Packed strings, set
 * through setters that do no checking; an unset value stays null.
 */
package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The request asking whether the floating button is shown for the app.
 */
public class GameIsShowBuoyRequest implements IMessageEntity {
    @Packed
    public String cpID;

    @Packed
    public String hmsSdkVersionName;

    public void setCpID(String cpID) {
        this.cpID = cpID;
    }

    public void setHmsSdkVersionName(String hmsSdkVersionName) {
        this.hmsSdkVersionName = hmsSdkVersionName;
    }
}
