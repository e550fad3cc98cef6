package com.evmerel.cloud.backupsdk.aidls;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BackupAidlFromServer$Stub$Proxy implements BackupAidlFromServer {
    private IBinder mRemote;

    BackupAidlFromServer$Stub$Proxy(IBinder remote) {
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
            // A leading 1 or 0 marks whether a Bundle follows. The stub reads this flag first, so
            // a null bundle arrives as null.
            if (bundle != null) {
                _data.writeInt(1);
                bundle.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // A null callback is written as a null binder, and the receiving stub then gets null
            // from asInterface.
            _data.writeStrongBinder(backupCallBackAidlToClient != null ? backupCallBackAidlToClient
                    .asBinder() : null);
            // Flag 1 is FLAG_ONEWAY. transact returns without waiting, so no reply parcel is
            // passed and no remote result comes back.
            this.mRemote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
