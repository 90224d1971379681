/*
 * Defines a binder interface with two calls that take only strings, and a Stub that dispatches
 * incoming transactions to them. The Stub attaches itself under DESCRIPTOR. Each incoming parcel
 * must start with that descriptor, because enforceInterface checks it before the strings are read.
 * Codes the Stub does not know fall through to Binder's default handling.
 */
package com.huawei.hms.jos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the service app asks of the game through GameService: show an unlocked achievement, or the
 * player's display name.
 */
public interface IGameService extends IInterface {
    void showUnlockAchievement(String appId, String achievement) throws RemoteException;

    void showDisplayName(String displayName) throws RemoteException;

    /**
     * The receiving side of the binder: reads each call from its parcel.
     */
    abstract class Stub extends Binder implements IGameService {
        public static final String DESCRIPTOR = "com.huawei.hms.jos.IGameService";

        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION, and a caller must send these same
         * numbers.
         */
        public static final int TRANSACTION_SHOW_UNLOCK_ACHIEVEMENT = IBinder.FIRST_CALL_TRANSACTION;

        public static final int TRANSACTION_SHOW_DISPLAY_NAME = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Strings are read in the order the caller wrote them: app id, then achievement.
                // On success reply carries only the no-exception marker.
                case TRANSACTION_SHOW_UNLOCK_ACHIEVEMENT:
                    data.enforceInterface(DESCRIPTOR);
                    showUnlockAchievement(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_SHOW_DISPLAY_NAME:
                    data.enforceInterface(DESCRIPTOR);
                    showDisplayName(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
