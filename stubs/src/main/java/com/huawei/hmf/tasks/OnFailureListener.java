// Replaces the vendor's task library (com.huawei.hmf.tasks): failure listener.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
