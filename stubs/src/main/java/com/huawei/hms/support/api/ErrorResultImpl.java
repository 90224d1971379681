// Replaces the vendor's client library (com.huawei.hms.support.api): a result that failed before
// anything was sent, with the caller's error code as its status.
package com.huawei.hms.support.api;

import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ErrorResultImpl<R extends Result> extends PendingResult<R> {
    private final int errorCode;

    public ErrorResultImpl(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public R await() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != ErrorResultImpl.class) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).getGenericSuperclass();
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        Class<?> raw = (Class<?>) (argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument);
        try {
            java.lang.reflect.Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            @SuppressWarnings("unchecked")
            R result = (R) constructor.newInstance();
            result.setStatus(new Status(errorCode));
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + raw, e);
        }
    }

    @Override
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(await());
    }
}
