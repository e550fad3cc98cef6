package com.evmerel.cloud.backupsdk.utils;

import android.util.Log;

/**
 * Log of the backup SDK, under one prefix so its lines can be told from the app's.
 */
public class SdkLog {
    private static final String PREFIX = "BackupSdk-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
