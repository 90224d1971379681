// Replaces the vendor's client library (com.huawei.hms.support.api): a result failed before sending, with the caller's code.
package com.huawei.hms.support.api;

import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;

public abstract class ErrorResultImpl<R extends Result> extends PendingResult<R> {
    private final int errorCode;

    public ErrorResultImpl(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public R await() {
        R result = PendingResultImpl.newInstance(getClass(), ErrorResultImpl.class, 0);
        result.setStatus(new Status(errorCode));
        return result;
    }

    @Override
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(await());
    }
}
