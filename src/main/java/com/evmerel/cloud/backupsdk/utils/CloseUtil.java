/*
 * Closes streams and other Closeable objects without letting an IOException escape; a failure is
 * only logged through SdkLog.
 */
package com.evmerel.cloud.backupsdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {
    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            SdkLog.e("CloseUtil", "close fail: " + e.getMessage());
        }
    }
}
