// Stands in for the image classification engine module: labels are the image's colours and their shares.
package com.huawei.hms.mlkit.label;

import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.label.IRemoteImageLabelerDelegate;
import com.huawei.hms.ml.common.label.IRemoteLabelCreator;
import com.huawei.hms.ml.common.label.ImageLabelParcel;
import com.huawei.hms.ml.common.label.ImageLabelerFrameParcel;
import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;

import java.util.ArrayList;
import java.util.List;

import standin.EnginePixels;

public class LabelCreator extends IRemoteLabelCreator.Stub {
    @Override
    public IRemoteImageLabelerDelegate newRemoteImageLabelerDelegate() {
        return new Delegate();
    }

    private static final class Delegate implements IRemoteImageLabelerDelegate {
        @Override
        public int initialize(IObjectWrapper context, ImageLabelerOptionsParcel options) {
            return 0;
        }

        /** Each colour class whose share of the pixels reaches the threshold, largest share first. */
        @Override
        public List<ImageLabelParcel> detect(Bundle bundle, ImageLabelerFrameParcel frame,
            ImageLabelerOptionsParcel options) {
            List<ImageLabelParcel> labels = new ArrayList<>();
            EnginePixels pixels = EnginePixels.of(frame.bitmap, frame.bytes, frame.format, frame.width, frame.height);
            if (pixels == null) {
                return labels;
            }
            float[] shares = EnginePixels.colourShares(pixels.argb);
            for (int i = 0; i < shares.length; i++) {
                if (shares[i] > 0 && shares[i] >= options.confidenceThreshold) {
                    labels.add(new ImageLabelParcel(String.valueOf(i), EnginePixels.COLOUR_NAMES[i], shares[i]));
                }
            }
            labels.sort((a, b) -> Float.compare(b.confidence, a.confidence));
            return labels;
        }

        @Override
        public int destroy() {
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
