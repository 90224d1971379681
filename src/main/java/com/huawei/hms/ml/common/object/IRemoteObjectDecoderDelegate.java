/*
 * The calls an object detection engine answers: setup with a wrapped context and options,
 * detection on one frame giving a list of parcels, and teardown.
 */
package com.huawei.hms.ml.common.object;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

import java.util.List;

/**
 * The object detection engine as its module serves it.
 */
public interface IRemoteObjectDecoderDelegate extends IInterface {
    int initial(IObjectWrapper context, ObjectDetectorOptionsParcel options) throws RemoteException;

    List<ObjectDetectorParcel> detect(Bundle bundle, ObjectDetectorFrameParcel frame,
        ObjectDetectorOptionsParcel options) throws RemoteException;

    int destroy() throws RemoteException;
}
