/*
 * Receiving side of the result callback. Subclasses implement onResult, and incoming binder
 * transactions are decoded here and dispatched to it. asInterface chooses between the local object
 * and a proxy for callers.
 */
package com.evmerel.cloud.backupsdk.aidls;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BackupCallBackAidlToClient$Stub extends Binder implements BackupCallBackAidlToClient {
    private static final String DESCRIPTOR = "com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient";
    static final int TRANSACTION_onResult = 1;

    public BackupCallBackAidlToClient$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static BackupCallBackAidlToClient asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
        // The local object is used directly when the binder lives in this process. Otherwise calls
        // go through the proxy class.
        if (iIn == null || !(iIn instanceof BackupCallBackAidlToClient)) {
            return new BackupCallBackAidlToClient$Stub$Proxy(obj);
        }
        return (BackupCallBackAidlToClient) iIn;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                // A leading 0 marks a null Bundle. Nothing is written to reply because the sender
                // transacts one-way.
                onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
