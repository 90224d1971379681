package com.huawei.hms.mlsdk.productvisionsearch;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.internal.client.CollectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Product contains a unique productId and a list of images.
 */
public class MLVisionSearchProduct {
    private String productId;
    private List<MLVisionSearchProductImage> imageList;
    private String productUrl;
    private String customContent;

    /**
     * Both shorter constructors chain to the four-argument one, so every field not given starts as
     * null, including imageList.
     */
    @KeepOriginal
    public MLVisionSearchProduct() {
        this(null, null);
    }

    @KeepOriginal
    public MLVisionSearchProduct(String productId, List<MLVisionSearchProductImage> imageList) {
        this(productId, imageList, null, null);
    }

    @KeepOriginal
    public MLVisionSearchProduct(String productId, List<MLVisionSearchProductImage> imageList,
                                 String productUrl, String customContent) {
        this.productId = productId;
        // Stored by reference, so a caller that changes the list also changes what getPossibility
        // returns.
        this.imageList = imageList;
        this.productUrl = productUrl;
        this.customContent = customContent;
    }

    /**
     * Returns the product id.
     *
     * @return the product id.
     */
    @KeepOriginal
    public String getProductId() {
        return productId;
    }

    /**
     * Sets the product id.
     *
     * @param productId the product id
     */
    @KeepOriginal
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns the largest possibility in the image list.
     *
     * @return the largest possibility in the image list, or 0 if there are no images.
     */
    @KeepOriginal
    public float getPossibility() {
        // Return 0 when there are no images.
        if (CollectionUtils.isEmpty(imageList)) {
            return 0f;
        }
        // Get the max value of possibility.
        return Collections.max(imageList, new PossibilityComparator()).getPossibility();
    }

    /**
     * Orders images by possibility; a null element throws NullPointerException. Example:
     * possibilities 0.2, 0.9 and 0.5 make getPossibility return 0.9.
     */
    private static final class PossibilityComparator implements Serializable, Comparator<MLVisionSearchProductImage> {
        /**
         * Compare two MLVisionSearchProductImage instances
         *
         * @param productImage1 the product image in the image list
         * @param productImage2 the product image in the image list
         * @return the integer value of compare result
         */
        public int comparePossibility(MLVisionSearchProductImage productImage1, MLVisionSearchProductImage productImage2) {
            // Float.compare orders NaN above every other value, so a single NaN possibility makes
            // the maximum NaN.
            return Float.compare(productImage1.getPossibility(), productImage2.getPossibility());
        }

        /**
         * Compare two objects
         *
         * @param productImage1 the product image in the image list
         * @param productImage2 the product image in the image list
         * @return the integer value of compare result
         */
        @Override
        public int compare(MLVisionSearchProductImage productImage1, MLVisionSearchProductImage productImage2) {
            return this.comparePossibility(productImage1, productImage2);
        }
    }

    /**
     * Returns the image list of the product.
     *
     * @return the image list of the product
     */
    @KeepOriginal
    public List<MLVisionSearchProductImage> getImageList() {
        // Returns the stored list itself, not a copy.
        return imageList;
    }

    /**
     * Sets the image list of the product.
     *
     * @param imageList the image list of the product
     */
    @KeepOriginal
    public void setImageList(List<MLVisionSearchProductImage> imageList) {
        this.imageList = imageList;
    }

    /**
     * Returns the product redirect link.
     *
     * @return the product redirect link.
     */
    @KeepOriginal
    public String getProductUrl() {
        return productUrl;
    }

    /**
     * Sets the product redirect link.
     *
     * @param productUrl the product redirect link.
     */
    @KeepOriginal
    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * Returns the custom content of the product.
     *
     * @return the custom content of the product.
     */
    @KeepOriginal
    public String getCustomContent() {
        return customContent;
    }

    /**
     * Sets the custom content of the product.
     *
     * @param customContent the custom content of the product.
     */
    @KeepOriginal
    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

}
