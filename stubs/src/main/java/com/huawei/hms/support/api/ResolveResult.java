// Replaces the vendor's client library (com.huawei.hms.support.api): a result carrying the service's reply entity.
package com.huawei.hms.support.api;

import com.huawei.hms.support.api.client.Result;

public class ResolveResult<T> extends Result {
    private T value;

    public ResolveResult() {
    }

    public ResolveResult(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
