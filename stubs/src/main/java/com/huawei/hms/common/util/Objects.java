// Replaces the vendor's common library (com.huawei.hms.common.util): equality and hash helpers.
package com.huawei.hms.common.util;

import java.util.Arrays;

public final class Objects {
    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
