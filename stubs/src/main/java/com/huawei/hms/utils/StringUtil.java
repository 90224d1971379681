// Replaces the vendor's base library (com.huawei.hms.utils): short descriptions of objects for logs.
package com.huawei.hms.utils;

public class StringUtil {
    public static String objDesc(Object object) {
        return object == null ? "null" : object.getClass().getName() + '@' + Integer.toHexString(object.hashCode());
    }
}
