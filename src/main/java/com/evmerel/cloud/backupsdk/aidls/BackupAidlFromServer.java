package com.evmerel.cloud.backupsdk.aidls;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BackupAidlFromServer extends IInterface {
    /**
     * This is a one-way call with no return value, so results come back through the callback's
     * onResult.
     */
    void invokeMethod(Bundle bundle, BackupCallBackAidlToClient backupCallBackAidlToClient) throws
            RemoteException;
}
