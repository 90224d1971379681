/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package com.huawei.hms.mlsdk.internal.client;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
