package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.BackupSdkController;

/**
 * The SDK's public entry: the same controller the backup service reads the handler from.
 */
public final class BBKCloudBackupSDK {
    private BBKCloudBackupSDK() {
    }

    public static BackupSdkController getInstance() {
        return BackupSdkController.getInstance();
    }
}
