// Replaces the vendor's task library (com.huawei.hmf.tasks): completion listener.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
