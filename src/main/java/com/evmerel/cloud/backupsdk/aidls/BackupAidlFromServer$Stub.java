package com.evmerel.cloud.backupsdk.aidls;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BackupAidlFromServer$Stub extends Binder implements BackupAidlFromServer {
    private static final String DESCRIPTOR = "com.evmerel.cloud.backupsdk.aidls.BackupAidlFromServer";
    static final int TRANSACTION_invokeMethod = 1;

    public BackupAidlFromServer$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local object when the binder lives in this process, otherwise wraps it in a
     * proxy. Null in gives null out.
     */
    public static BackupAidlFromServer asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
        if (iIn == null || !(iIn instanceof BackupAidlFromServer)) {
            return new BackupAidlFromServer$Stub$Proxy(obj);
        }
        return (BackupAidlFromServer) iIn;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Rejects parcels whose interface token differs from DESCRIPTOR, even when they
                // use code 1.
                data.enforceInterface(DESCRIPTOR);
                // The read order must mirror the proxy's writes: the presence flag, then the
                // optional Bundle, then the callback binder.
                invokeMethod(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                        BackupCallBackAidlToClient$Stub.asInterface(data.readStrongBinder()));
                return true;
            // Lets a peer query which interface this binder implements.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
