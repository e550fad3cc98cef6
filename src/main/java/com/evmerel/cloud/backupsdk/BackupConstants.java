/*
 * Outer holder class whose only member is a thread-name string constant.
 */
package com.evmerel.cloud.backupsdk;

public class BackupConstants {
    // SDK线程名称
    public static final String BACKUP_SDK_THREAD = "backup_sdk_thread";
}
