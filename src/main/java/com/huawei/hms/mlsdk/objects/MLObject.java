package com.huawei.hms.mlsdk.objects;

import android.graphics.Rect;

/**
 * 物体识别
 */
public class MLObject {

    /**
     * The type identity of other object.
     */
    public static final int TYPE_OTHER = 0;

    /**
     * The type identity of good object.
     */
    public static final int TYPE_GOODS = 1;

    /**
     * The type identity of food object.
     */
    public static final int TYPE_FOOD = 2;

    /**
     * The type identity of furniture object.
     */
    public static final int TYPE_FURNITURE = 3;

    /**
     * The type identity of plant object.
     */
    public static final int TYPE_PLANT = 4;

    /**
     * The type identity of place object.
     */
    public static final int TYPE_PLACE = 5;

    /**
     * The type identity of face object.
     */
    public static final int TYPE_FACE = 6;

    private Rect border;

    private Integer tracingIdentity;

    private Float possibility;

    private int type;

    public MLObject(Rect border, Integer tracingId, Float possibility, int type) {
        // The caller's Rect is copied here, so later changes to the argument do not move this
        // object's border.
        this.border = new Rect(border);
        this.tracingIdentity = tracingId;
        this.possibility = possibility;
        this.type = type;
    }

    /**
     * Get the identity of the type.
     * 
     * @return An identity for the specified type to which the object listed in
     *         {@link MLObject}.
     */
    public int getTypeIdentity() {
        return type;
    }

    /**
     * Get the bounding box of the object in the image, with (0,0) being the top
     * left of the image.
     * 
     * @return A {@link Rect} object which is for border of the object.
     */
    public Rect getBorder() {
        // Returns the stored Rect itself, so changing it changes this object.
        return border;
    }

    /**
     * Get the tracking identity of the object.
     * 
     * @return An int value show the tracking identity if the tracking function
     *         is enabled, other return null.
     *
     */
    public Integer getTracingIdentity() {
        // Null unless the analyzer ran in detector mode 1, which comes from any analyzer type
        // other than TYPE_PICTURE.
        return this.tracingIdentity;
    }

    /**
     * Get the possibility that the object belongs to the type indicated by
     * {@link #getTypeIdentity}.
     * 
     * @return A float value for the possibility that the object belongs to the
     *         type indicate by {@link #getTypeIdentity}.
     */
    public Float getTypePossibility() {
        // Null for objects whose detector category was 0, which map to TYPE_OTHER.
        return possibility;
    }

    /**
     * Set the bounding box of the object.
     * 
     * @param rect A {@link Rect} object which is for border of the object.
     */
    public void setBorder(Rect rect) {
        // Unlike the constructor, this keeps the given Rect itself without copying it.
        this.border = rect;
    }

    /**
     * Set the tracking identity of the object
     * 
     * @param trackingId An Integer value that represents the Object tracking ID.
     */
    public void setTracingIdentity(Integer trackingId) {
        this.tracingIdentity = trackingId;
    }

    /**
     * Set the possibility that the object belongs to the type indicated by
     * {@link #getTypeIdentity}.
     * 
     * @param possibility A Float value for the possibility that the object belongs to the
     *                    type indicate by {@link #getTypeIdentity}.
     */
    public void setTypePossibility(Float possibility) {
        this.possibility = possibility;
    }

    /**
     * Set an identity for the specified type to which the object listed in {@link MLObject}.
     * 
     * @param typeId An identity for the specified type to which the object listed in {@link MLObject}.
     */
    public void setTypeIdentity(int typeId) {
        this.type = typeId;
    }

}
