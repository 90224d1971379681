// Replaces the vendor's common library (com.huawei.hms.common.data): an object that can give a frozen copy of itself.
package com.huawei.hms.common.data;

public interface Freezable<T> {
    T freeze();

    boolean isDataValid();
}
