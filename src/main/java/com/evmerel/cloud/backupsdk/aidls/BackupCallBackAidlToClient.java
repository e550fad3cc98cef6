/*
 * Callback contract that receives a result Bundle from the other process, and that Bundle may be
 * null.
 */
package com.evmerel.cloud.backupsdk.aidls;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BackupCallBackAidlToClient extends IInterface {
    void onResult(Bundle bundle) throws RemoteException;
}
