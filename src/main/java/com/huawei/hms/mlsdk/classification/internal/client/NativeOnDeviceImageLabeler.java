/*
 * Classifies an MLFrame on the device by handing it to the RemoteOnDeviceImageLabeler singleton.
 * The call also passes the application bundle and an options parcel that carries the minimum
 * possibility. Each returned ImageLabelParcel becomes an MLImageClassification. asyncAnalyseFrame
 * wraps this work in a Task, and analyseFrame returns the same list as a SparseArray keyed by
 * position. close asks the singleton to release its resources for this context.
 */
package com.huawei.hms.mlsdk.classification.internal.client;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.label.ImageLabelParcel;
import com.huawei.hms.ml.common.label.ImageLabelerFrameParcel;
import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;
import com.huawei.hms.mlsdk.classification.MLImageClassification;
import com.huawei.hms.mlsdk.classification.MLLocalClassificationAnalyzerSetting;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This class implements the access of the on-device image labeler.
 *
 **/
public class NativeOnDeviceImageLabeler {
    private final Context mContext;

    /**
     * Built once in the constructor and passed unchanged to every detection call.
     */
    private ImageLabelerOptionsParcel optionsParcel;

    public NativeOnDeviceImageLabeler(Context context, MLLocalClassificationAnalyzerSetting analyzerSetting, Bundle options) {
        this.mContext = context;
        // Combines the minimum possibility with the application bundle for the on-device labeler.
        optionsParcel = new ImageLabelerOptionsParcel(analyzerSetting.getMinAcceptablePossibility(), options);
    }


    /**
     * Uses the same context that detection calls pass to the singleton.
     */
    public void close() {
        // This method is used to release plug-in and other resources.
        RemoteOnDeviceImageLabeler.getInstance().release(mContext);
    }


    /**
     * Runs the same conversion and detection as analyseFrame but hands back the plain list inside
     * a Task.
     */
    public Task<List<MLImageClassification>> asyncAnalyseFrame(final MLFrame frame) {
        // Calling returns a local image classification result.
        return Tasks.call(new Callable<List<MLImageClassification>>() {
            @Override
            public List<MLImageClassification> call() throws Exception {
                return getClassifications(frame);
            }
        });
    }


    /**
     * No exception is caught here, so a failing detection call reaches the caller directly instead
     * of producing an empty array.
     */
    public SparseArray<MLImageClassification> analyseFrame(MLFrame frame) {
        SparseArray<MLImageClassification> array = new SparseArray<>();

        List<MLImageClassification> imageLabels = getClassifications(frame);

        for (int index = 0; index < imageLabels.size(); index++) {
            array.put(index, imageLabels.get(index));
        }
        return array;
    }

    private List<MLImageClassification> getClassifications(MLFrame frame) {
        // The application bundle is fetched on each call, not cached with the options parcel.
        Bundle bundle = MLApplication.getInstance().toBundle();
        List<ImageLabelParcel> imageLabels = RemoteOnDeviceImageLabeler.getInstance().detectWithBitmap(mContext, bundle, convert(frame), optionsParcel);

        // A null reply from the labeler counts as no labels, giving an empty list and therefore an
        // empty SparseArray.
        if (imageLabels == null) {
            return new ArrayList<>();
        }

        List<MLImageClassification> classifications = new ArrayList<>();
        for (int index = 0; index < imageLabels.size(); index++) {
            ImageLabelParcel imageLabel = imageLabels.get(index);
            // The confidence wrapper is unboxed to a float, and the MLImageClassification
            // constructor clamps it into 0.0 to 1.0.
            classifications.add(new MLImageClassification(imageLabel.text, imageLabel.confidence.floatValue(), ""));
        }
        return classifications;
    }

    /**
     * Converts the MLFrame type to the plugin type.
     *
     * @param frame Image frame to be converted
     * @return Image frame that has been converted
     */
    private static ImageLabelerFrameParcel convert(MLFrame frame) {
        ImageLabelerFrameParcel frameParcel = new ImageLabelerFrameParcel();
        // Frame size and format come from the frame's property, and the quadrant is passed on as
        // the rotation.
        MLFrame.Property property = frame.acquireProperty();
        frameParcel.width = property.getWidth();
        frameParcel.height = property.getHeight();
        frameParcel.format = property.getFormatType();
        frameParcel.rotation = property.getQuadrant();
        ByteBuffer buffer = frame.getByteBuffer();
        // The byte buffer's backing array is attached only when the frame has a buffer; the bitmap
        // field is set in either case.
        if (buffer != null) {
            frameParcel.bytes = buffer.array();
        }
        frameParcel.bitmap = frame.readBitmap();
        return frameParcel;
    }
}
