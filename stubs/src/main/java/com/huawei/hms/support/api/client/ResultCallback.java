// Replaces the vendor's client library (com.huawei.hms.support.api.client): receives a result.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
