/*
 * Marshals onResult into a one-way binder transaction on the remote callback object. The parcel
 * layout is the interface token, a presence int, then the Bundle, and it must match what
 * BackupCallBackAidlToClient$Stub.onTransact reads.
 */
package com.evmerel.cloud.backupsdk.aidls;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BackupCallBackAidlToClient$Stub$Proxy implements BackupCallBackAidlToClient {
    private IBinder mRemote;

    BackupCallBackAidlToClient$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient";
    }

    public void onResult(Bundle bundle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient");
            if (bundle != null) {
                _data.writeInt(1);
                bundle.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Code 1 matches TRANSACTION_onResult. Flag 1 (FLAG_ONEWAY) means there is no reply
            // and no wait for the receiver.
            this.mRemote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
