package com.evmerel.cloud.backupsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evmerel.cloud.backupsdk.BackupSdkController;
import com.evmerel.cloud.backupsdk.core.BackupServiceBinder;
import com.evmerel.cloud.backupsdk.core.BackupServiceImpl;

/**
 * Hosts the backup SDK binder for the cloud-backup client; runs in the app's :backup process,
 * where the app start registers the data handler.
 */
public class BackupService extends Service {
    private BackupServiceBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        BackupSdkController.getInstance().setContext(getApplicationContext());
        mBinder = new BackupServiceBinder(getApplicationContext(), new BackupServiceImpl());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
