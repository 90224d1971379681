package com.huawei.hms.mlsdk.productvisionsearch;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * An image contains a unique imageId, a productId which this image belongs to and the probability
 *      that the image belongs to this specific category.
 */
public class MLVisionSearchProductImage {
    /**
     * productId repeats the owning product's id. The remote analyzer fills it from the product
     * entry, not from the image entry.
     */
    private String productId;
    private String imageId;
    /**
     * No range check is applied, so any float, including NaN, is stored as given. The no-arg
     * constructor leaves it at 0.
     */
    private float possibility;

    @KeepOriginal
    public MLVisionSearchProductImage() {
    }

    @KeepOriginal
    public MLVisionSearchProductImage(String productId, String imageId, float possibility) {
        this.productId = productId;
        this.imageId = imageId;
        this.possibility = possibility;
    }

    /**
     * Returns the product id.
     *
     * @return the product id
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
     * Returns the image id.
     *
     * @return the image id
     */
    @KeepOriginal
    public String getImageId() {
        return imageId;
    }

    /**
     * Sets the image id.
     *
     * @param imageId the image id
     */
    @KeepOriginal
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Returns the probability that the image belongs to this category.
     *
     * @return the probability that the image belongs to this category.
     */
    @KeepOriginal
    public float getPossibility() {
        return possibility;
    }

    /**
     * Sets the probability that the image belongs to this category.
     *
     * @param possibility the probability that the image belongs to this category.
     */
    @KeepOriginal
    public void setPossibility(float possibility) {
        this.possibility = possibility;
    }
}
