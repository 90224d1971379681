/*
 * Declares a Binder interface with a single call that hands out a face detector delegate. Its Stub
 * base class registers itself under DESCRIPTOR.
 */
package com.huawei.hms.ml.common.face;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Creator of the face engine's delegates, as a module exports it.
 */
public interface IRemoteFaceCreator extends IInterface {
    IRemoteFaceDetectorDelegate newRemoteFaceDetectorDelegate() throws RemoteException;

    /**
     * Local side of the creator: a module's creator extends it, and a caller reaches it through asInterface.
     */
    abstract class Stub extends Binder implements IRemoteFaceCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.face.IRemoteFaceCreator";

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteFaceCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Only a binder whose local interface is an IRemoteFaceCreator is returned, and null
            // gives null. Any other binder, including one from another process, throws
            // IllegalArgumentException.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteFaceCreator) {
                return (IRemoteFaceCreator) local;
            }
            throw new IllegalArgumentException("Not a local " + DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
