/*
 * Binder interface for reporting a backup or restore run: a start with a package count, progress
 * by count and by size, and a final code. Stub decodes each incoming transaction into one of the
 * four calls. Proxy encodes the same calls for a binder in another process. asInterface returns
 * the local object when one exists in this process, otherwise a Proxy. Both progress calls send
 * the total first and the current value second.
 */
package com.vivo.easytransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress callback the transfer app passes to backup and restore.
 */
public interface IEasyBackupRestoreProgressCallBack extends IInterface {
    String DESCRIPTOR = "com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack";

    void onStart(int totalPackage) throws RemoteException;

    void onFinish(int code) throws RemoteException;

    void onProgressCount(long totalCount, long currentCount) throws RemoteException;

    void onProgressSize(long totalSize, long currentSize) throws RemoteException;

    abstract class Stub extends Binder implements IEasyBackupRestoreProgressCallBack {
        /**
         * Codes 1 to 4 follow the declaration order and must match on both sides.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgressCount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onProgressSize = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEasyBackupRestoreProgressCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEasyBackupRestoreProgressCallBack) {
                return (IEasyBackupRestoreProgressCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Returns at once, because this answer has no token check and no exception
                    // header.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    onStart(data.readInt());
                    // Each handled case breaks instead of returning, so the shared exception
                    // header after the switch is written for all four.
                    break;
                case TRANSACTION_onFinish:
                    data.enforceInterface(DESCRIPTOR);
                    onFinish(data.readInt());
                    break;
                case TRANSACTION_onProgressCount:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so the first long read is the total
                    // and the second the current value, in the order twoLongs wrote them.
                    onProgressCount(data.readLong(), data.readLong());
                    break;
                case TRANSACTION_onProgressSize:
                    data.enforceInterface(DESCRIPTOR);
                    onProgressSize(data.readLong(), data.readLong());
                    break;
                default:
                    // Unknown codes go to Binder's own handling and skip the header below.
                    return super.onTransact(code, data, reply, flags);
            }
            // The Proxy's readException needs this header even though none of these methods
            // returns a value.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IEasyBackupRestoreProgressCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStart(int totalPackage) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(totalPackage);
                call(TRANSACTION_onStart, data);
            }

            @Override
            public void onFinish(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(code);
                call(TRANSACTION_onFinish, data);
            }

            @Override
            public void onProgressCount(long totalCount, long currentCount) throws RemoteException {
                // For example, onProgressCount(200, 50) writes 200 and then 50, and the receiver
                // gets totalCount 200 and currentCount 50.
                call(TRANSACTION_onProgressCount, twoLongs(totalCount, currentCount));
            }

            @Override
            public void onProgressSize(long totalSize, long currentSize) throws RemoteException {
                call(TRANSACTION_onProgressSize, twoLongs(totalSize, currentSize));
            }

            /**
             * Builds the parcel that both progress calls share: the token, then first, then
             * second.
             */
            private static Parcel twoLongs(long first, long second) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeLong(first);
                data.writeLong(second);
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes this synchronous, so each progress report waits until the
                    // remote handler has returned.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled here, including data built by the caller, so data
                    // must not be used after call.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
