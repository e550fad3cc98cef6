/*
 * Declares the callbacks a data module implements to take part in backup and restore. The backup
 * group covers configuration, initialisation, the data summary, the byte stream and the
 * attachments to upload. The restore group covers initialisation, configuration, the byte stream,
 * writing the data afterwards and the attachments to download.
 */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

import java.io.IOException;
import java.util.List;

/**
 * Most steps answer asynchronously through a callback object. onBackup instead returns an int and
 * may throw IOException, and onRestore receives the buffer with its length plus two version
 * numbers.
 */
public interface IBackupRestoreHandler {

    /**
     * 获取模块配置信息
     */
    void onGetConfigForBackup(BackupConfigCallback callback);

    /**
     * 备份初始化
     */
    void onInitBackup(int dataType, ResultCallBack callback);

    /**
     * 获取需要备份的数据摘要
     */
    void onGetSummaryForBackup(int dataType, BackupDataSummaryCallback callback);


    /**
     * 备份
     */
    int onBackup(int length, byte[] buff) throws IOException;

    /**
     * 获取需上传文件的信息
     */
    void onGetUploadAttachmentInBackup(int dataType, BackupAttachmentInfoCallback callback);

    /**
     * features：初始化恢复
     */
    void onInitRestore(int dataType, ResultCallBack callback);

    /**
     * features：获取恢复配置信息
     */
    void onGetConfigForRestore(int operationCode, DataSummaryInfo summaryInfo, RestoreConfigCallback callback);

    /**
     * features：恢复数据
     */
    void onRestore(int length, byte[] buff, int version, int versionCode);

    /**
     * features：恢复后数据写入
     */
    void onDataWriteAfterRestore(int dataType, ResultCallBack callback);

    /**
     * features:需恢复的附件
     */
    void onGetDownloadAttachmentInRestore(int dataType, List<AttachmentInfo> list, RestoreAttachmentInfoCallback callback);

}
