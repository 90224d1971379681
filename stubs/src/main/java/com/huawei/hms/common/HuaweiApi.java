// Replaces the vendor's common library (com.huawei.hms.common): a kit's API object; doWrite sends a call to the service stand-in and hands the reply to the call's doExecute.
package com.huawei.hms.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.common.ActivityMgr;
import com.huawei.hms.utils.ResourceLoaderUtil;

import standin.ServiceStandIn;

public class HuaweiApi<TOption> {
    private final Context context;

    private final AbstractClientBuilder<?, TOption> clientBuilder;

    private AnyClient client;

    public HuaweiApi(Activity activity, Api<TOption> api, TOption option, AbstractClientBuilder<?, TOption> clientBuilder) {
        this((Context) activity, api, option, clientBuilder);
    }

    /**
     * The api and option arguments are ignored here; the library keeps them for its calls.
     */
    public HuaweiApi(Context context, Api<TOption> api, TOption option, AbstractClientBuilder<?, TOption> clientBuilder) {
        this.context = context;
        this.clientBuilder = clientBuilder;
        if (context != null) {
            ResourceLoaderUtil.setmContext(context);
            if (context.getApplicationContext() instanceof Application) {
                ActivityMgr.INST.init((Application) context.getApplicationContext());
            }
        }
    }

    public Context getContext() {
        return context;
    }

    // The service stand-in does not ask for the kit's version.
    public void setKitSdkVersion(String kitSdkVersion) {
    }

    /**
     * The reply is made on the calling thread, so doExecute runs before the task is returned; the
     * library sends the call to the service app and answers it later.
     */
    @SuppressWarnings("unchecked")
    public <TResult, TClient extends AnyClient> Task<TResult> doWrite(TaskApiCall<TClient, TResult> taskApiCall) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        synchronized (this) {
            if (client == null) {
                client = clientBuilder.buildClient(context, new ClientSettings(), null, null);
            }
        }
        int availability = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context, taskApiCall.getMinApkVersion());
        ServiceStandIn.Reply reply = availability != HuaweiApiAvailability.SUCCESS
                ? ServiceStandIn.Reply.error(1, availability, "service not available: " + availability)
                : ServiceStandIn.handle(new ServiceStandIn.Request(taskApiCall.getUri(), taskApiCall.getRequestJson(), null));
        ResponseErrorCode header = new ResponseErrorCode(reply.statusCode, reply.errorCode, reply.reason, reply.parcelable);
        taskApiCall.onResponse((TClient) client, header, reply.body, source);
        return source.getTask();
    }
}
