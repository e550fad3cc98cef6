package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

/**
 * Answer of the data handler for one step of IBackupRestoreHandler.
 */
public interface BackupDataSummaryCallback {
    void onDataSummaryFinish(DataSummaryInfo dataSummaryInfo);
}
