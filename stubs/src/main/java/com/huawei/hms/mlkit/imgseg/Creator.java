// Stands in for the image segmentation engine module: splits the frame's pixels from their background.
package com.huawei.hms.mlkit.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator;
import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDecoderDelegate;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorFrameParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;

import standin.EnginePixels;

public class Creator extends IRemoteImageSegmentationCreator.Stub {
    private static final byte HUMAN = 1;

    private static final byte SKY = 2;

    private static final byte GRASS = 3;

    private static final byte BUILD = 6;

    /** What initial answers for an analyzer type other than body (0) or image (1) segmentation. */
    private static final int UNSUPPORTED_TYPE = 2;

    @Override
    public IRemoteImageSegmentationDecoderDelegate newRemoteImageSegmentationDecoderDelegate() {
        return new Delegate();
    }

    private static final class Delegate implements IRemoteImageSegmentationDecoderDelegate {
        private boolean initialised;

        @Override
        public int initial(IObjectWrapper context, ImageSegmentationOptionsParcel options) {
            initialised = options.detectorMode == 0 || options.detectorMode == 1;
            return initialised ? 0 : UNSUPPORTED_TYPE;
        }

        /**
         * Masks: 0 on the background; on the foreground 1 (human) in body mode, else a class by colour.
         * The scene picks what is returned: 0 all, 1 masks, 2 foreground, 3 grayscale. Nothing before initial succeeds.
         */
        @Override
        public ImageSegmentationDetectorParcel detect(Bundle bundle, ImageSegmentationDetectorFrameParcel frame,
            ImageSegmentationOptionsParcel options) {
            EnginePixels pixels = EnginePixels.of(frame.bitmap, frame.bytes, 0, frame.width, frame.height);
            if (pixels == null || !initialised) {
                return new ImageSegmentationDetectorParcel();
            }
            boolean[] fore = pixels.foreground();
            byte[] masks = new byte[fore.length];
            int[] cut = new int[fore.length];
            int[] gray = new int[fore.length];
            for (int i = 0; i < fore.length; i++) {
                masks[i] = fore[i] ? (options.detectorMode == 0 ? HUMAN : classOf(pixels.argb[i])) : 0;
                cut[i] = fore[i] ? pixels.argb[i] : Color.TRANSPARENT;
                gray[i] = fore[i] ? Color.WHITE : Color.BLACK;
            }
            Bitmap foreground = Bitmap.createBitmap(cut, pixels.width, pixels.height, Bitmap.Config.ARGB_8888);
            Bitmap grayscale = Bitmap.createBitmap(gray, pixels.width, pixels.height, Bitmap.Config.ARGB_8888);
            int scene = options.scene;
            return new ImageSegmentationDetectorParcel(scene == 0 || scene == 1 ? masks : null,
                scene == 0 || scene == 2 ? foreground : null, scene == 0 || scene == 3 ? grayscale : null,
                frame.bitmap);
        }

        private static byte classOf(int c) {
            if (EnginePixels.isSkin(c)) {
                return HUMAN;
            }
            if (Color.blue(c) > Color.red(c) && Color.blue(c) > Color.green(c)) {
                return SKY;
            }
            return Color.green(c) > Color.red(c) && Color.green(c) > Color.blue(c) ? GRASS : BUILD;
        }

        @Override
        public int destroy() {
            initialised = false;
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Gives null rather than a Binder, unlike what Android expects of an IInterface, so
            // the delegate can only be called in-process.
            return null;
        }
    }
}
