// Stands in for the text engine module: reads each band of ink rows as a line "L<index> <width>x<height>".
package com.huawei.hms.mlkit.ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.ocr.ElementParcel;
import com.huawei.hms.ml.common.ocr.IRemoteTextCreator;
import com.huawei.hms.ml.common.ocr.IRemoteTextRecognizerDelegate;
import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;

import java.util.ArrayList;
import java.util.List;

import standin.EnginePixels;

public class Creator extends IRemoteTextCreator.Stub {
    @Override
    public IRemoteTextRecognizerDelegate newRemoteTextRecognizerDelegate() {
        return new Delegate();
    }

    private static List<Point> corners(Rect box) {
        List<Point> points = new ArrayList<>();
        points.add(new Point(box.left, box.top));
        points.add(new Point(box.right, box.top));
        points.add(new Point(box.right, box.bottom));
        points.add(new Point(box.left, box.bottom));
        return points;
    }

    private static final class Delegate implements IRemoteTextRecognizerDelegate {
        @Override
        public int initial(IObjectWrapper context, TextDetectorOptionsParcel options) {
            return 0;
        }

        /** One block of the lines found, each line split into its words. */
        @Override
        public TextParcel detect(Bundle bundle, TextDetectorFrameParcel frame, TextDetectorOptionsParcel options) {
            EnginePixels pixels = EnginePixels.of(frame.bitmap, frame.bytes, frame.format, frame.width, frame.height);
            if (pixels == null) {
                return new TextParcel();
            }
            String language = options.hintedLanguage;
            List<Rect> bands = EnginePixels.inkBands(pixels.argb, pixels.width, pixels.height);
            List<LineParcel> lines = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            Rect all = new Rect();
            for (int i = 0; i < bands.size(); i++) {
                Rect band = bands.get(i);
                String line = "L" + i + " " + band.width() + "x" + band.height();
                String[] words = line.split(" ");
                List<ElementParcel> elements = new ArrayList<>();
                for (int w = 0; w < words.length; w++) {
                    Rect box = new Rect(band.left + band.width() * w / words.length, band.top,
                        band.left + band.width() * (w + 1) / words.length, band.bottom);
                    elements.add(new ElementParcel(words[w], 0.9f, box, corners(box), language));
                }
                lines.add(new LineParcel(line, 0.9f, band, corners(band), language, elements, 0, i, false, 0f));
                text.append(text.length() == 0 ? "" : "\n").append(line);
                all.union(band);
            }
            List<TextBlockParcel> blocks = new ArrayList<>();
            if (!lines.isEmpty()) {
                blocks.add(new TextBlockParcel(text.toString(), 0.9f, all, corners(all), lines));
            }
            return new TextParcel(text.toString(), 0.9f, all, corners(all), language, blocks);
        }

        @Override
        public int unloadModel() {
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
