/*
 * An immutable pair of a loaded value and the flag given at construction. Both are returned
 * exactly as stored.
 */
package com.huawei.hms.jos.games;

/**
 * Data of a load call, with whether the caller asked for a reload.
 */
public class AnnotatedData<T> {
    private final T data;

    private final boolean isStale;

    public AnnotatedData(T data, boolean isStale) {
        this.data = data;
        this.isStale = isStale;
    }

    public T get() {
        return data;
    }

    public boolean isStale() {
        return isStale;
    }
}
