package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {
    public byte[] masks;

    public Bitmap foreground;

    public Bitmap grayscale;

    public Bitmap original;

    /**
     * The original image is left null in this form.
     */
    public MLImageSegmentation(byte[] masks, Bitmap foreground, Bitmap grayscale) {
        this(masks, foreground, grayscale, null);
    }

    public MLImageSegmentation(byte[] masks, Bitmap foreground, Bitmap grayscale, Bitmap original) {
        // Stores a copy so later changes to the caller's array don't alter this result. A null
        // array stays null.
        this.masks = masks == null ? null : masks.clone();
        this.foreground = foreground;
        this.grayscale = grayscale;
        this.original = original;
    }

    /**
     * Obtain the result of mask.
     *
     * @return The result of mask.
     */
    public byte[] getMasks() {
        // Returns a copy so callers can't change the stored masks. The bitmaps below are handed
        // out as they are.
        return masks == null ? null : masks.clone();
    }

    /**
     * Obtain the image objects, with the background being transparent.
     *
     * @return foreground image.
     */
    public Bitmap getForeground() {
        return foreground;
    }

    /**
     * Obtain the grayscale segmentation result of an image.
     *
     * @return grayscale image.
     */
    public Bitmap getGrayscale() {
        return grayscale;
    }

    /**
     * Obtain the original image information.
     *
     * @return original image.
     */
    public Bitmap getOriginal() {
        return original;
    }
}
