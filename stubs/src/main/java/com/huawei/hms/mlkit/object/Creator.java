// Stands in for the object detection engine module: objects are the blobs that differ from the background.
package com.huawei.hms.mlkit.object;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.object.IRemoteObjectCreator;
import com.huawei.hms.ml.common.object.IRemoteObjectDecoderDelegate;
import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;

import java.util.ArrayList;
import java.util.List;

import standin.EnginePixels;

public class Creator extends IRemoteObjectCreator.Stub {
    /** Engine categories: 0 other, 5 plant, 6 face. */
    private static final int CATEGORY_PLANT = 5;

    private static final int CATEGORY_FACE = 6;

    @Override
    public IRemoteObjectDecoderDelegate newRemoteObjectDecoderDelegate() {
        return new Delegate();
    }

    private static final class Delegate implements IRemoteObjectDecoderDelegate {
        private final EnginePixels.Tracker tracker = new EnginePixels.Tracker();

        @Override
        public int initial(IObjectWrapper context, ObjectDetectorOptionsParcel options) {
            return 0;
        }

        @Override
        public List<ObjectDetectorParcel> detect(Bundle bundle, ObjectDetectorFrameParcel frame,
            ObjectDetectorOptionsParcel options) {
            List<ObjectDetectorParcel> objects = new ArrayList<>();
            EnginePixels pixels = EnginePixels.of(frame.bitmap, frame.bytes, frame.format, frame.width, frame.height);
            if (pixels == null) {
                return objects;
            }
            List<EnginePixels.Blob> blobs = pixels.blobs(pixels.foreground(), pixels.argb.length / 200);
            if (!options.isMultipleObjects && blobs.size() > 1) {
                blobs = blobs.subList(0, 1);
            }
            List<Rect> boxes = new ArrayList<>();
            for (EnginePixels.Blob blob : blobs) {
                boxes.add(blob.box);
            }
            int[] ids = tracker.track(boxes);
            for (int i = 0; i < blobs.size(); i++) {
                EnginePixels.Blob blob = blobs.get(i);
                float confidence = (float) blob.pixels / (blob.box.width() * blob.box.height());
                int category = options.isClassification ? categoryOf(blob) : 0;
                objects.add(new ObjectDetectorParcel(new Rect(blob.box), options.detectorMode == 1 ? ids[i] : null,
                    confidence, category));
            }
            return objects;
        }

        /** A face when most of its pixels are skin, a plant when it is mostly green, else other. */
        private static int categoryOf(EnginePixels.Blob blob) {
            if (blob.skinPixels * 2 > blob.pixels) {
                return CATEGORY_FACE;
            }
            return blob.green > blob.red && blob.green > blob.blue ? CATEGORY_PLANT : 0;
        }

        @Override
        public int destroy() {
            tracker.reset();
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
