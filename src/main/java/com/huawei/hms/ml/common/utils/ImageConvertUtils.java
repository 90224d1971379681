/*
 * Encodes a Bitmap as JPEG bytes held in memory.
 */
package com.huawei.hms.ml.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image encoding for the cloud requests.
 */
public final class ImageConvertUtils {
    private ImageConvertUtils() {
    }

    /**
     * quality follows Bitmap.compress, 0 to 100; the bitmap must not be null, and the whole
     * encoded image comes back as one array.
     */
    public static byte[] bitmap2Jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
