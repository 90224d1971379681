/*
 * Hands out text delegates: a module subclasses Stub, and a caller converts the module's IBinder
 * with asInterface before asking it for a recognizer delegate.
 */
package com.huawei.hms.ml.common.ocr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Creator of the text engine's delegates, as a module exports it.
 */
public interface IRemoteTextCreator extends IInterface {
    IRemoteTextRecognizerDelegate newRemoteTextRecognizerDelegate() throws RemoteException;

    /**
     * Local side of the creator: a module's creator extends it, and a caller reaches it through asInterface.
     */
    abstract class Stub extends Binder implements IRemoteTextCreator {
        /**
         * Registered by the Stub constructor and looked up again by asInterface, so both must use
         * this same string.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.ocr.IRemoteTextCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null, a local creator comes back as itself, and any other binder raises
         * IllegalArgumentException.
         */
        public static IRemoteTextCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteTextCreator) {
                return (IRemoteTextCreator) local;
            }
            throw new IllegalArgumentException("Not a local " + DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
