package com.huawei.hms.mlsdk.productvisionsearch;

import android.graphics.Rect;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/**
 * The class that contains the category and list of
 *      object's products.
 */
public class MLProductVisionSearch {
    /**
     * type stays null until set. Results built by the remote analyzer never leave it empty: a
     * missing type becomes "UNKNOWN".
     */
    private String type;
    /**
     * When built by the remote analyzer, the border is in the pixels of the frame's bitmap, not of
     * the scaled upload. It is an all-zero Rect when the service sent no box.
     */
    private Rect border;
    private List<MLVisionSearchProduct> productList;

    /**
     * Default constructor.
     */
    @KeepOriginal
    public MLProductVisionSearch() {
    }

    /**
     * Constructor with type, border and product list
     *
     * @param type the type of product
     * @param border the border of product
     * @param productList the list of product
     */
    @KeepOriginal
    public MLProductVisionSearch(String type, Rect border,
                                 List<MLVisionSearchProduct> productList) {
        this.type = type;
        this.border = border;
        // The list is stored by reference, not copied, so later changes by the caller show through
        // getProductList.
        this.productList = productList;
    }

    /**
     * Returns the products in one category.
     *
     * @return the products in one category.
     */
    @KeepOriginal
    public List<MLVisionSearchProduct> getProductList() {
        return productList;
    }

    /**
     * Sets the product list in one category.
     *
     * @param productList the product list
     */
    @KeepOriginal
    public void setProductList(List<MLVisionSearchProduct> productList) {
        this.productList = productList;
    }

    /**
     * Returns the category of product.
     *
     * @return the category of product
     */
    @KeepOriginal
    public String getType() {
        return type;
    }

    /**
     * Sets the category of product.
     *
     * @param type the category name of product
     */
    @KeepOriginal
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the border of the object in the image.
     *
     * @return the border of the object in the image
     */
    @KeepOriginal
    public Rect getBorder() {
        return border;
    }

    /**
     * Sets the border of the object in the image.
     *
     * @param border the border of the object in the image
     */
    @KeepOriginal
    public void setBorder(Rect border) {
        this.border = border;
    }
}
