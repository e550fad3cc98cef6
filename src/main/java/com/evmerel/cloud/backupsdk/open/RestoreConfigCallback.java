package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;

/**
 * Answer of the data handler for one step of IBackupRestoreHandler.
 */
public interface RestoreConfigCallback {
    void onConfigFinish(SubModuleRestoreConfig restoreConfig);
}
