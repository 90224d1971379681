// Replaces the vendor's common library (com.huawei.hms.common): a failed call's exception.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }

    public Status getStatus() {
        return mStatus;
    }
}
