/*
 * Hands out image segmentation delegates through a Binder creator: a module subclasses Stub, and a
 * caller turns the module's IBinder back into the creator with asInterface, then asks it for a
 * delegate.
 */
package com.huawei.hms.ml.common.imgseg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Creator of the image segmentation engine's delegates, as a module exports it.
 */
public interface IRemoteImageSegmentationCreator extends IInterface {
    IRemoteImageSegmentationDecoderDelegate newRemoteImageSegmentationDecoderDelegate() throws RemoteException;

    /**
     * Local side of the creator: a module's creator extends it, and a caller reaches it through asInterface.
     */
    abstract class Stub extends Binder implements IRemoteImageSegmentationCreator {
        /**
         * The name Stub registers under and asInterface looks up; both sides must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder and the binder's own object when it is a local creator; any
         * other binder raises IllegalArgumentException.
         */
        public static IRemoteImageSegmentationCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteImageSegmentationCreator) {
                return (IRemoteImageSegmentationCreator) local;
            }
            throw new IllegalArgumentException("Not a local " + DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
