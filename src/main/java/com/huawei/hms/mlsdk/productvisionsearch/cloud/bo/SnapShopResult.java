/*
 * Groups one BoxResult rectangle with a category label and the ProductResult list held with it,
 * each read back through a getter.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

public class SnapShopResult {
    @KeepOriginal
    private List<ProductResult> productResults;

    @KeepOriginal
    private BoxResult boxResult;

    // Category labels.
    @KeepOriginal
    private String classType;

    public List<ProductResult> getProductResults() {
        return productResults;
    }

    /**
     * Returns null when no box was set.
     */
    public BoxResult getBoxResult() {
        return boxResult;
    }

    public String getClassType() {
        return classType;
    }
}
