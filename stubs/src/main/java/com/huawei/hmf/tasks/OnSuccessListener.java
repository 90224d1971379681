// Replaces the vendor's task library (com.huawei.hmf.tasks): success listener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
