package com.huawei.hms.mlsdk.imgseg;

/**
 * Values for Factory.setScene. ALL, value 0, is the factory default.
 */
public class MLImageSegmentationScene {
    /**
     * Detection all image segmentation results.
     */
    public static final int ALL = 0;
    /**
     * Only the result of mask is detected.
     */
    public static final int MASK_ONLY = 1;
    /**
     * Only returns image segmentation result with the background being transparent.
     */
    public static final int FOREGROUND_ONLY = 2;
    /**
     * Only the segmentation result of the grayscale image is detected.
     */
    public static final int GRAYSCALE_ONLY = 3;
}
