/*
 * Declares three remote calls, each able to throw RemoteException. initialize takes a context
 * wrapped in an IObjectWrapper plus options, detect turns a Bundle, a frame and options into a
 * list of FaceParcel, and initialize and destroy return an int.
 */
package com.huawei.hms.ml.common.face;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

import java.util.List;

/**
 * The face engine as its module serves it.
 */
public interface IRemoteFaceDetectorDelegate extends IInterface {
    int initialize(IObjectWrapper context, FaceDetectorOptionsParcel options) throws RemoteException;

    List<FaceParcel> detect(Bundle bundle, FaceFrameParcel frame, FaceDetectorOptionsParcel options)
        throws RemoteException;

    int destroy() throws RemoteException;
}
