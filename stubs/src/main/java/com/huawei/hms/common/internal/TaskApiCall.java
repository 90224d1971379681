// Replaces the vendor's common library (com.huawei.hms.common.internal): one call to the service.
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

public abstract class TaskApiCall<ClientT extends AnyClient, ResultT> {
    private final String uri;

    private final String requestJson;

    private final String transactionId;

    public TaskApiCall(String uri, String requestJson, String transactionId) {
        this.uri = uri;
        this.requestJson = requestJson;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getMinApkVersion() {
        return 30000000;
    }

    /**
     * Hands the service's reply to the call's own code.
     */
    public final void onResponse(ClientT client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<ResultT> taskCompletionSource) {
        doExecute(client, responseErrorCode, body, taskCompletionSource);
    }

    protected abstract void doExecute(ClientT client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<ResultT> taskCompletionSource);
}
