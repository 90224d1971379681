/*
 * The calls a segmentation engine answers: setup with a wrapped context and options, detection of
 * one frame with the app's Bundle and options again, and teardown.
 */
package com.huawei.hms.ml.common.imgseg;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * The image segmentation engine as its module serves it.
 */
public interface IRemoteImageSegmentationDecoderDelegate extends IInterface {
    int initial(IObjectWrapper context, ImageSegmentationOptionsParcel options) throws RemoteException;

    /**
     * Returns one parcel for the whole frame rather than a list of items.
     */
    ImageSegmentationDetectorParcel detect(Bundle bundle, ImageSegmentationDetectorFrameParcel frame,
        ImageSegmentationOptionsParcel options) throws RemoteException;

    int destroy() throws RemoteException;
}
