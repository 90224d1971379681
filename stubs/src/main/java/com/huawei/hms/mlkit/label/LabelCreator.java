// Stands in for the image classification engine module: labels are the image's colours and their shares.
package com.huawei.hms.mlkit.label;

import android.graphics.Color;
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
    private static final String[] NAMES = {"Red", "Orange", "Yellow", "Green", "Cyan", "Blue", "Purple", "Pink",
        "White", "Black", "Gray"};

    @Override
    public IRemoteImageLabelerDelegate newRemoteImageLabelerDelegate() {
        return new Delegate();
    }

    /** The colour class of a pixel, an index of NAMES, by its hue, saturation and value. */
    static int colourOf(int c) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(c), Color.green(c), Color.blue(c), hsv);
        if (hsv[2] < 0.2f) {
            return 9;
        }
        if (hsv[1] < 0.15f) {
            return hsv[2] > 0.85f ? 8 : 10;
        }
        float hue = hsv[0];
        if (hue < 15 || hue >= 345) {
            return 0;
        }
        int[] bounds = {45, 70, 160, 200, 260, 290, 345};
        int[] classes = {1, 2, 3, 4, 5, 6, 7};
        for (int i = 0; i < bounds.length; i++) {
            if (hue < bounds[i]) {
                return classes[i];
            }
        }
        return 0;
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
            int[] counts = new int[NAMES.length];
            for (int c : pixels.argb) {
                counts[colourOf(c)]++;
            }
            for (int i = 0; i < NAMES.length; i++) {
                float share = (float) counts[i] / pixels.argb.length;
                if (counts[i] > 0 && share >= options.confidenceThreshold) {
                    labels.add(new ImageLabelParcel(String.valueOf(i), NAMES[i], share));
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
            return null;
        }
    }
}
