// Replaces the vendor's client library (com.huawei.hms.support.api.client): a call's result.
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status = Status.FAILURE;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
