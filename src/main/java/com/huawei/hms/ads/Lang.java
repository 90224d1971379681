/*
 * Exposes one compile-time constant holding a version name string.
 */
package com.huawei.hms.ads;

public interface Lang {
    /**
     * Any class implementing this interface can read this value unqualified.
     */
    public static final String VERSION_NAME = "13.4.62.302";
}
