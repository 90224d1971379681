/*
 * Holds one product: its id, its list of ImageResult entries, a page link and custom text, each
 * read back through a getter.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

public class ProductResult {
    @KeepOriginal
    private String productId;

    @KeepOriginal
    private List<ImageResult> images;

    // Product information page links.
    @KeepOriginal
    private String productUrl;

    // Custom information.
    @KeepOriginal
    private String customContent;

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the held list itself rather than a copy, and null when the field was never set.
     */
    public List<ImageResult> getImages() {
        return images;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getCustomContent() {
        return customContent;
    }

}
