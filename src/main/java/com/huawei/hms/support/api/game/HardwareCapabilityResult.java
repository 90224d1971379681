package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;

/**
 * The status of the registration for the hardware capabilities.
 */
public class HardwareCapabilityResult extends Result {
}
