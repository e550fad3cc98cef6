/*
 * Twelve string constants name operations in backup, restore and descriptor-opening groups, and
 * each value is the camel-case form of its own identifier. A name is matched as text, so renaming
 * a value breaks any receiver that still expects the old string.
 */
package com.evmerel.cloud.backupsdk;

public final class BackupConstants$METHOD_NAME {
    public static final String DO_ATTACHMENT_DOWNLOAD_WHEN_RESTORE = "doAttachmentDownloadWhenRestore";

    public static final String GET_ATTACHMENT_LIST_WHEN_BACKUP = "getAttachmentListWhenBackup";

    public static final String GET_CONFIG_WHEN_BACKUP = "getConfigWhenBackup";

    public static final String GET_DATA_SUMMARY_WHEN_BACKUP = "getDataSummaryWhenBackup";

    public static final String GET_NEED_DOWNLOAD_ATTACHMENT_WHEN_RESTORE = "getNeedDownloadAttachmentWhenRestore";

    public static final String GET_RESTORE_RESULT = "getRestoreResult";

    public static final String GET_STREAM_CONTENT_WHEN_BACKUP = "getStreamContentWhenBackup";

    public static final String GET_SUB_MODULE_CONFIG_WHEN_RESTORE = "getSubModuleConfigWhenRestore";

    public static final String OPEN_PARCEL_FD = "openParcelFd";

    public static final String PREPARE_BACKUP = "prepareBackup";

    public static final String PREPARE_RESTORE = "prepareRestore";

    public static final String RESTORE_STREAM_CONTENT = "restoreStreamContent";
}
