/*
 * Receives the binder death notice for the backup server connection. binderDied does nothing, and
 * the setter only stores the server interface in a field.
 */
package com.evmerel.cloud.backupsdk.service;

import android.os.IBinder;

import com.evmerel.cloud.backupsdk.aidls.BackupAidlFromServer;

public class BackupServiceDeathRecipient implements IBinder.DeathRecipient {
    private static final String TAG = "BackupServiceDeathRecipient";
    private BackupAidlFromServer mBackupAidlFromServer;

    @Override
    public void binderDied() {

    }

    public void setClientCloudSyncSdk(BackupAidlFromServer backupAidlFromServer) {
        mBackupAidlFromServer = backupAidlFromServer;
    }
}
