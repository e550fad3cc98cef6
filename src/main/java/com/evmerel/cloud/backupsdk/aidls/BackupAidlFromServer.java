/*
 * Defines a binder interface with one call, invokeMethod, which carries a Bundle and a callback
 * binder to the receiving side. Stub is extended by the receiver and decodes incoming
 * transactions. Proxy is handed to callers and writes the same arguments in the same order. Calls
 * are one-way, so the caller gets no reply parcel and any result has to come back through the
 * passed callback.
 */
package com.evmerel.cloud.backupsdk.aidls;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface BackupAidlFromServer extends IInterface {
    void invokeMethod(Bundle bundle, BackupCallBackAidlToClient backupCallBackAidlToClient) throws
            RemoteException;

    abstract class Stub extends Binder implements BackupAidlFromServer {
        private static final String DESCRIPTOR = "com.evmerel.cloud.backupsdk.aidls.BackupAidlFromServer";
        /**
         * This code must match Proxy's transact(1, ...) and the case 1 label in onTransact.
         */
        static final int TRANSACTION_invokeMethod = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BackupAidlFromServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // A caller in the same process gets the Stub object itself and skips marshalling. A
            // binder from another process, or one whose local object is not this interface, gets
            // wrapped in a Proxy.
            if (iIn == null || !(iIn instanceof BackupAidlFromServer)) {
                return new Proxy(obj);
            }
            return (BackupAidlFromServer) iIn;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy writes: an int presence flag, where 0 means a null
                    // Bundle, then the Bundle, then the callback binder. asInterface turns that
                    // binder into a local object, a proxy, or null.
                    invokeMethod(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                            BackupCallBackAidlToClient$Stub.asInterface(data.readStrongBinder()));
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements BackupAidlFromServer {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.evmerel.cloud.backupsdk.aidls.BackupAidlFromServer";
            }

            public void invokeMethod(Bundle bundle, BackupCallBackAidlToClient backupCallBackAidlToClient)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.evmerel.cloud.backupsdk.aidls.BackupAidlFromServer");
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(backupCallBackAidlToClient != null ? backupCallBackAidlToClient
                            .asBinder() : null);
                    // Flag 1 is FLAG_ONEWAY, so transact returns without waiting and no reply
                    // parcel is passed. Exceptions on the remote side are not reported back here.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
