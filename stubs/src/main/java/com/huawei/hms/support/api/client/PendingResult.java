// Replaces the vendor's client library (com.huawei.hms.support.api.client): a result still to come.
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R extends Result> {
    public abstract R await();

    public abstract void setResultCallback(ResultCallback<R> callback);
}
