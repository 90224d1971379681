/*
 * Holds the phone-state reply as a message entity: a status code and the temperature, both public
 * and read back through getters.
 */
package com.huawei.hms.support.api.entity.game;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * The phone's state: its temperature.
 */
public class GameGetPhoneInfoResp implements IMessageEntity {
    @Packed
    public int statusCode;

    @Packed
    public int temperature;

    public int getStatusCode() {
        return statusCode;
    }

    public int getTemperature() {
        return temperature;
    }
}
