// Replaces the vendor's base library (com.huawei.hms.utils): argument checks that throw before any call is made.
package com.huawei.hms.utils;

import android.text.TextUtils;

public final class Checker {
    private Checker() {
    }

    public static <T> T assertNonNull(T object) {
        if (object == null) {
            throw new NullPointerException("must not be null");
        }
        return object;
    }

    public static <T> T checkNonNull(T object) {
        return assertNonNull(object);
    }

    public static String checkNonEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("must not be empty");
        }
        return text;
    }
}
