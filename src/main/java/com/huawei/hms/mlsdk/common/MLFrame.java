/*
 * Wraps an image in one of two forms and converts lazily. A Bitmap frame fills in its Property on
 * initialize, and a byte frame decodes its NV21 bytes into an ARGB bitmap on the first readBitmap
 * and keeps it. acquireProperty always initializes first, so callers get a non-null Property
 * either way.
 */
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.SystemClock;

import java.nio.ByteBuffer;

/**
 * An image to analyse: a Bitmap, or NV21 bytes in a heap buffer with the frame's property.
 */
public class MLFrame {
    private final ByteBuffer byteBuffer;

    private Bitmap bitmap;

    private Property property;

    private MLFrame(Bitmap bitmap, ByteBuffer byteBuffer, Property property) {
        this.bitmap = bitmap;
        this.byteBuffer = byteBuffer;
        this.property = property;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap, null, null);
    }

    /**
     * A frame of NV21 bytes (ImageFormat.NV21) of the size the property gives.
     */
    public static MLFrame fromByteBuffer(ByteBuffer data, Property property) {
        return new MLFrame(null, data, property);
    }

    /**
     * Completes the property from the bitmap when the frame was made from one.
     */
    public void initialize() {
        // A given property is kept; only a missing one is built, sized from the bitmap or 0 by 0
        // without one, and its timestamp is the time of this first call.
        if (property == null) {
            int width = bitmap == null ? 0 : bitmap.getWidth();
            int height = bitmap == null ? 0 : bitmap.getHeight();
            property = new Property(width, height, ImageFormat.UNKNOWN, 0, 0);
        }
    }

    /**
     * The frame an analyzer works on. Analyzers take the image unrotated and share its data, so this
     * frame serves as it is.
     */
    public MLFrame getFrame(boolean rotated, boolean shared) {
        // Returns this very instance, so anything done through the result affects the original.
        return this;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    /**
     * The bitmap, made from the NV21 bytes on first use for a frame of bytes.
     */
    public synchronized Bitmap readBitmap() {
        // Only NV21 byte frames are decoded; for a byte frame in any other format, or without a
        // property, this returns null. array() needs a heap buffer with an accessible backing
        // array.
        if (bitmap == null && byteBuffer != null && property != null
            && property.getFormatType() == ImageFormat.NV21) {
            int width = property.getWidth();
            int height = property.getHeight();
            bitmap = Bitmap.createBitmap(nv21ToArgb(byteBuffer.array(), width, height), width, height,
                Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    public Property acquireProperty() {
        initialize();
        return property;
    }

    private static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        // The bytes must hold width * height luma bytes followed by interleaved V/U pairs, one
        // pair for each 2x2 block; a 4x2 frame needs 8 + 4 = 12 bytes.
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                // Chroma row y / 2 and the even column x & ~1 pick the pair for the pixel's block.
                // In a 4x2 frame, pixel (3,1) reads luma at 1 * 4 + 3 = 7 and V/U at 8 + 0 * 4 + 2
                // = 10 and 11.
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                // Each channel is clamped to 0..255. A grey pixel with luma 128 and V = U = 128
                // has v = u = 0 and comes out as 0xff808080.
                argb[y * width + x] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                    | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        return argb;
    }

    private static int clamp(float value) {
        // Rounds, then bounds: 255.6 becomes 255 and -3.2 becomes 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Size, format, quadrant (rotation in quarter turns), item identity and time of a frame.
     */
    public static class Property {
        private final int width;

        private final int height;

        private final int formatType;

        private final int quadrant;

        private final int itemIdentity;

        private final long timestamp;

        public Property(int width, int height, int formatType, int quadrant, int itemIdentity) {
            this.width = width;
            this.height = height;
            this.formatType = formatType;
            this.quadrant = quadrant;
            this.itemIdentity = itemIdentity;
            // Taken on the elapsed-since-boot clock when the property is built, not when the frame
            // is analysed.
            this.timestamp = SystemClock.elapsedRealtime();
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFormatType() {
            return formatType;
        }

        public int getQuadrant() {
            return quadrant;
        }

        public int getItemIdentity() {
            return itemIdentity;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
