package com.evmerel.cloud.backupsdk.open;

/**
 * Answer of the data handler for one step of IBackupRestoreHandler.
 */
public interface ResultCallBack {
    void onFinish(int resultCode);
}
