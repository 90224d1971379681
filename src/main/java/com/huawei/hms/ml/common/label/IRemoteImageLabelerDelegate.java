/*
 * The calls an image classification engine answers: setup with a wrapped context and options,
 * labelling of one frame with the app's Bundle and options, and teardown.
 */
package com.huawei.hms.ml.common.label;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

import java.util.List;

/**
 * The image classification engine as its module serves it.
 */
public interface IRemoteImageLabelerDelegate extends IInterface {
    int initialize(IObjectWrapper context, ImageLabelerOptionsParcel options) throws RemoteException;

    List<ImageLabelParcel> detect(Bundle bundle, ImageLabelerFrameParcel frame, ImageLabelerOptionsParcel options)
        throws RemoteException;

    int destroy() throws RemoteException;
}
