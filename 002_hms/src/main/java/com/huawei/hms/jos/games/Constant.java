package com.huawei.hms.jos.games;

/**
 * Constant of JOS
 *
 */
public class Constant {

    /**
     * app assistant package
     */
    public static final String APP_ASSISTANT_PACKAGE = "com.huawei.gameassistant";

    /**
     * app assistant apk size
     */
    public static final String APP_ASSISTANT_APK_SIZE = "app_assistant_apk_size";

    /**
     * app hms core package version 3.0.0
     */
    public static final int APP_HMS_VERSION_3_0_0 = 30000000;

    /**
     * app hms core package version 3.0.3
     */
    public static final int APP_HMS_VERSION_3_0_3 = 30003300;

    /**
     * app hms core package version 4.0.0
     */
    public static final int APP_HMS_VERSION_4_0_0 = 40000000;

    /**
     * app assistant version
     */
    public static final int APP_ASSISTANT_VERSION = 1001000000;

    /**
     * app assistant version 10.3.0
     */
    public static final int APP_ASSISTANT_VERSION_10_3 = 1003000000;
}
