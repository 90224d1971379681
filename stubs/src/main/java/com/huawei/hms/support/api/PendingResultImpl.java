// Replaces the vendor's client library (com.huawei.hms.support.api): sends a request entity to the service stand-in; the caller's onComplete makes the result.
package com.huawei.hms.support.api;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import standin.ServiceStandIn;

public abstract class PendingResultImpl<R extends Result, T extends IMessageEntity> extends PendingResult<R> {
    /** The code of a request made on a client that is not connected. */
    public static final int NOT_CONNECTED = 907135001;

    private final ServiceStandIn.Reply reply;

    private R result;

    public PendingResultImpl(ApiClient client, String uri, IMessageEntity request) {
        if (client == null || !client.isConnected()) {
            reply = ServiceStandIn.Reply.error(NOT_CONNECTED, NOT_CONNECTED, "client not connected");
        } else {
            reply = ServiceStandIn.handle(new ServiceStandIn.Request(uri, null, request));
        }
        // The result is made on the main thread even when nobody asks for it.
        new Handler(Looper.getMainLooper()).post(this::getResult);
    }

    public abstract R onComplete(T response);

    protected R onError(int code) {
        R errorResult = newInstance(getClass(), PendingResultImpl.class, 0);
        errorResult.setStatus(new Status(code));
        return errorResult;
    }

    @SuppressWarnings("unchecked")
    private synchronized R getResult() {
        if (result == null) {
            if (reply.statusCode != 0) {
                result = onError(reply.statusCode);
            } else {
                result = onComplete(reply.entity != null ? (T) reply.entity : (T) newInstance(getClass(), PendingResultImpl.class, 1));
            }
        }
        return result;
    }

    @Override
    public R await() {
        return getResult();
    }

    @Override
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(getResult());
    }

    /**
     * A new instance of the type argument at the given index that the caller's class gives to the
     * generic base class.
     */
    @SuppressWarnings("unchecked")
    static <X> X newInstance(Class<?> caller, Class<?> base, int typeArgument) {
        Type type = caller.getGenericSuperclass();
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != base) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).getGenericSuperclass();
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[typeArgument];
        Class<?> raw = (Class<?>) (argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument);
        try {
            java.lang.reflect.Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (X) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + raw, e);
        }
    }
}
