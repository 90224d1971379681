/*
 * Hands out image classification delegates: a module subclasses Stub, and a caller converts the
 * module's IBinder with asInterface before asking it for a delegate.
 */
package com.huawei.hms.ml.common.label;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Creator of the image classification engine's delegates, as a module exports it.
 */
public interface IRemoteLabelCreator extends IInterface {
    IRemoteImageLabelerDelegate newRemoteImageLabelerDelegate() throws RemoteException;

    /**
     * Local side of the creator: a module's creator extends it, and a caller reaches it through asInterface.
     */
    abstract class Stub extends Binder implements IRemoteLabelCreator {
        /**
         * Registered by the Stub constructor and looked up again by asInterface, so both must use
         * this same string.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.label.IRemoteLabelCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null, a local creator comes back as itself, and any other binder raises
         * IllegalArgumentException.
         */
        public static IRemoteLabelCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteLabelCreator) {
                return (IRemoteLabelCreator) local;
            }
            throw new IllegalArgumentException("Not a local " + DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
