package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;

import java.util.List;

/**
 * Answer of the data handler for one step of IBackupRestoreHandler.
 */
public interface BackupConfigCallback {
    void onConfigFinish(List<SubModuleBackupConfig> subModuleInfoList);
}
