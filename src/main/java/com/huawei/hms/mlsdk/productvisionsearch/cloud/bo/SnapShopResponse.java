/*
 * Wraps a reply as a list of SnapShopResult entries plus retCode and retMsg strings, all read-only
 * through getters.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

public class SnapShopResponse {
    @KeepOriginal
    private List<SnapShopResult> snapShopResults;

    @KeepOriginal
    private String retCode;

    @KeepOriginal
    private String retMsg;

    public List<SnapShopResult> getSnapShopResults() {
        return snapShopResults;
    }

    /**
     * The code is a String, so compare it with equals rather than ==.
     */
    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
