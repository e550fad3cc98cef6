/*
 * Binder interface for a backup-and-restore service. The Stub side unpacks each incoming
 * transaction and calls the abstract method it implements. The Proxy side packs the same arguments
 * in the same order and sends them to a remote binder. asInterface picks between the two: the
 * local object when the binder lives in this process, otherwise a Proxy. Both sides must agree on
 * the descriptor, the transaction codes and the order of every argument, so a change on one side
 * needs the same change on the other.
 */
package com.vivo.easytransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Transfer module binder interface, in the form the AIDL compiler gives it: transaction codes
 * follow the declaration order below, starting at FIRST_CALL_TRANSACTION.
 */
public interface IEasyBackupRestore extends IInterface {
    String DESCRIPTOR = "com.vivo.easytransfer.IEasyBackupRestore";

    String getInfo(int type) throws RemoteException;

    boolean setInfo(int type, String value) throws RemoteException;

    boolean backup(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException;

    boolean backupAsync(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException;

    boolean backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callBack, int protocolVersion) throws RemoteException;

    boolean restore(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException;

    boolean restoreAsync(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException;

    boolean restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callBack, int protocolVersion) throws RemoteException;

    boolean getData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver callBack) throws RemoteException;

    boolean setData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver callBack) throws RemoteException;

    abstract class Stub extends Binder implements IEasyBackupRestore {
        /**
         * Codes run from FIRST_CALL_TRANSACTION, which is 1, up to 10 for setData. Inserting a
         * method in the middle shifts every later code and breaks callers built with the old
         * numbering.
         */
        static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_backup = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_backupAsync = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_backupAsyncWithEncrypt = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_restore = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_restoreAsync = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_restoreAsyncWithEncrypt = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setData = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // finds it and asInterface can skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEasyBackupRestore asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process gives null here, which leads to a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEasyBackupRestore) {
                return (IEasyBackupRestore) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder implements. It is answered
            // without reading or checking the data parcel.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 10 go to Binder's own handling, so the switch below only sees
            // codes in this range.
            if (code < TRANSACTION_getInfo || code > TRANSACTION_setData) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface checks the token each Proxy writes first, so a parcel built for
            // another interface is rejected before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // getInfo is the only method returning a String, so it writes its reply here instead
            // of sharing the boolean path below.
            if (code == TRANSACTION_getInfo) {
                String result = getInfo(data.readInt());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            boolean result;
            switch (code) {
                case TRANSACTION_setInfo:
                    // Java evaluates arguments left to right, so the int is read before the
                    // String, in the order the Proxy wrote them.
                    result = setInfo(data.readInt(), data.readString());
                    break;
                case TRANSACTION_backup:
                    // A null binder in the parcel gives a null callback, because asInterface
                    // returns null for it.
                    result = backup(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_backupAsync:
                    result = backupAsync(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_backupAsyncWithEncrypt:
                    // The encrypt variants read one extra int after the binder and the others read
                    // none. This mirrors callWithCallBack, which writes protocolVersion only when
                    // it is non-null.
                    result = backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    break;
                case TRANSACTION_restore:
                    result = restore(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_restoreAsync:
                    result = restoreAsync(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_restoreAsyncWithEncrypt:
                    result = restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    break;
                case TRANSACTION_getData:
                    result = getData(data.readTypedObject(ParcelFileDescriptor.CREATOR),
                            IEasyBackupRestoreObserver.Stub.asInterface(data.readStrongBinder()));
                    break;
                // Only setData reaches default: the range check leaves codes 1 to 10, and every
                // other code in that range has a case of its own.
                default:
                    result = setData(data.readTypedObject(ParcelFileDescriptor.CREATOR),
                            IEasyBackupRestoreObserver.Stub.asInterface(data.readStrongBinder()));
                    break;
            }
            // The reply carries a no-exception header and then the boolean as 1 or 0, which call
            // reads back with readException and readInt.
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        private static class Proxy implements IEasyBackupRestore {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getInfo(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    // Flags 0 makes the call synchronous: transact returns once the remote
                    // onTransact has written the reply.
                    mRemote.transact(TRANSACTION_getInfo, data, reply, 0);
                    // readException rethrows an exception the remote side wrote into the reply, so
                    // the String is read only on success.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setInfo(int type, String value) throws RemoteException {
                // data is not recycled here, because call takes it over and recycles it together
                // with the reply.
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(type);
                data.writeString(value);
                return call(TRANSACTION_setInfo, data);
            }

            @Override
            public boolean backup(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                return callWithCallBack(TRANSACTION_backup, callBack, null);
            }

            @Override
            public boolean backupAsync(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                return callWithCallBack(TRANSACTION_backupAsync, callBack, null);
            }

            @Override
            public boolean backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callBack, int protocolVersion) throws RemoteException {
                return callWithCallBack(TRANSACTION_backupAsyncWithEncrypt, callBack, protocolVersion);
            }

            @Override
            public boolean restore(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                return callWithCallBack(TRANSACTION_restore, callBack, null);
            }

            @Override
            public boolean restoreAsync(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                return callWithCallBack(TRANSACTION_restoreAsync, callBack, null);
            }

            @Override
            public boolean restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callBack, int protocolVersion) throws RemoteException {
                return callWithCallBack(TRANSACTION_restoreAsyncWithEncrypt, callBack, protocolVersion);
            }

            @Override
            public boolean getData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver callBack) throws RemoteException {
                return callWithPfd(TRANSACTION_getData, pfd, callBack);
            }

            @Override
            public boolean setData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver callBack) throws RemoteException {
                return callWithPfd(TRANSACTION_setData, pfd, callBack);
            }

            /**
             * protocolVersion is boxed so that null can mean "write no int". The four methods
             * without a version pass null, and the two encrypt ones pass their version.
             */
            private boolean callWithCallBack(int code, IEasyBackupRestoreProgressCallBack callBack, Integer protocolVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // A null callback is sent as a null binder, which the Stub turns back into a null
                // callback.
                data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                if (protocolVersion != null) {
                    data.writeInt(protocolVersion);
                }
                return call(code, data);
            }

            private boolean callWithPfd(int code, ParcelFileDescriptor pfd, IEasyBackupRestoreObserver callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // writeTypedObject writes a presence marker before the descriptor, matching
                // readTypedObject on the Stub side, so a null pfd arrives as null.
                data.writeTypedObject(pfd, 0);
                data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                return call(code, data);
            }

            /**
             * Takes over data: both it and the reply are recycled in finally, so callers must not
             * touch data after passing it.
             */
            private boolean call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, matching the 1 or 0 the Stub writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
