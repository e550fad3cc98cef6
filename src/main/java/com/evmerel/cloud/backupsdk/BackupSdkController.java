package com.evmerel.cloud.backupsdk;

import android.content.Context;

import com.evmerel.cloud.backupsdk.open.IBackupRestoreHandler;

/**
 * Holds the app's data handler (registered through BBKCloudBackupSDK) and the context of the
 * backup service, for the SDK service to reach.
 */
public class BackupSdkController {
    private static final BackupSdkController INSTANCE = new BackupSdkController();
    private volatile IBackupRestoreHandler mDataHandler;
    private volatile Context mContext;

    public static BackupSdkController getInstance() {
        return INSTANCE;
    }

    public void registerDataHandler(IBackupRestoreHandler dataHandler) {
        mDataHandler = dataHandler;
    }

    public IBackupRestoreHandler getDataHandler() {
        return mDataHandler;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
