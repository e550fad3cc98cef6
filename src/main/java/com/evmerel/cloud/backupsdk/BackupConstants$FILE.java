/*
 * Groups six string constants: five file names ending in .txt and one name without an extension.
 * None contains a path separator, so each names an entry relative to whatever directory a caller
 * joins it with.
 */
package com.evmerel.cloud.backupsdk;

public final class BackupConstants$FILE {
    public static final String QUERY_ATTACHMENT_INFO_LIST_FILE_NAME = "queryAttachmentInfoList.txt";

    public static final String QUERY_DATA_SUMMARY_FILE_NAME = "queryDataSummaryResult.txt";

    public static final String QUERY_INFO_RESULT_JSON_FILE_NAME = "queryInfoResult.txt";

    public static final String QUERY_NEED_DOWNLOAD_ATTACHMENT_FILE_NAME = "queryNeedDownloadAttachmentResult.txt";

    public static final String QUERY_RESTORE_CONFIG_FILE_NAME = "queryRestoreConfigResult.txt";

    public static final String SDK_TRANS_JSON_DIR = "sdkTransJsonDir";
}
