package com.huawei.hms.jos.games.buoy;

import com.huawei.hms.common.HuaweiApiInterface;

/**
 * Game buoy (float window) interface, which provides methods of showing
 * and hiding the game buoy.
 */
public interface BuoyClient extends HuaweiApiInterface {
    /**
     * Asks the service whether the buoy may show; the reply decides what appears.
     */
    void showFloatWindow();

    /**
     * Hides at once, without a service call.
     */
    void hideFloatWindow();
}
