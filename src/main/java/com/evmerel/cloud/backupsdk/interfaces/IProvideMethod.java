package com.evmerel.cloud.backupsdk.interfaces;

import android.os.Bundle;

import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient;

/**
 * Runs the SDK method named in the bundle and answers through the client callback.
 */
public interface IProvideMethod {
    void dispatchByMethodName(Bundle bundle, BackupCallBackAidlToClient client);
}
