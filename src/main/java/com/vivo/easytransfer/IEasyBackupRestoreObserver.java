/*
 * Binder interface through which a caller receives progress and a final code from getData and
 * setData. Stub turns incoming transactions into onProgress and onFinish calls. Proxy sends those
 * calls to a binder in another process. asInterface returns the local object when one exists in
 * this process, otherwise a Proxy.
 */
package com.vivo.easytransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress observer the transfer app passes to getData and setData.
 */
public interface IEasyBackupRestoreObserver extends IInterface {
    String DESCRIPTOR = "com.vivo.easytransfer.IEasyBackupRestoreObserver";

    void onProgress(long progress) throws RemoteException;

    void onFinish(int code) throws RemoteException;

    abstract class Stub extends Binder implements IEasyBackupRestoreObserver {
        /**
         * onProgress is code 1 and onFinish is code 2, and both sides must use the same codes.
         */
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEasyBackupRestoreObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEasyBackupRestoreObserver) {
                return (IEasyBackupRestoreObserver) iin;
            }
            // A binder from another process returns null from queryLocalInterface, so it is
            // wrapped here.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers which interface this binder implements, with no token check and no
                // exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress:
                    // Rejects a parcel whose token is not this interface's descriptor before the
                    // long is read.
                    data.enforceInterface(DESCRIPTOR);
                    onProgress(data.readLong());
                    // The caller's readException expects this header even though there is no
                    // return value.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinish:
                    data.enforceInterface(DESCRIPTOR);
                    onFinish(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEasyBackupRestoreObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onProgress(long progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeLong(progress);
                // The transact in call is synchronous, so onProgress waits until the remote
                // onProgress has returned.
                call(TRANSACTION_onProgress, data);
            }

            @Override
            public void onFinish(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(code);
                call(TRANSACTION_onFinish, data);
            }

            /**
             * Takes over data and recycles it with the reply in finally. readException rethrows an
             * exception written by the remote side.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
