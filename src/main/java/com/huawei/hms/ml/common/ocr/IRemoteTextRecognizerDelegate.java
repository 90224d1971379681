/*
 * The calls a text engine answers: setup with a wrapped context and options, detection on one
 * frame giving a single parcel, and unloadModel.
 */
package com.huawei.hms.ml.common.ocr;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * The text engine as its module serves it.
 */
public interface IRemoteTextRecognizerDelegate extends IInterface {
    int initial(IObjectWrapper context, TextDetectorOptionsParcel options) throws RemoteException;

    TextParcel detect(Bundle bundle, TextDetectorFrameParcel frame, TextDetectorOptionsParcel options)
        throws RemoteException;

    int unloadModel() throws RemoteException;
}
