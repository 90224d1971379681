/*
 * Result subclass that carries one int beside its status. A fresh instance reads 0 until
 * setTemperature is called.
 */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;

/**
 * The phone's temperature, as the service reports it.
 */
public class TemperatureResult extends Result {
    private int temperature;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
