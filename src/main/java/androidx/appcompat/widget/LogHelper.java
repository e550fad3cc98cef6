/*
 * Assembles diagnostic strings and sends them to GbaLog, either appending an exception at error
 * level or a value at debug level.
 */
package androidx.appcompat.widget;

import app.animation.GbaLog;

/**
 * The app's own outlined log-string helpers (not androidx code).
 */
public class LogHelper {
    public static StringBuilder buildMessage(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static void logError(String msg, Throwable e, String tag) {
        GbaLog.error(tag, msg + e);
    }

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        // The append changes the caller's builder, so later use of sb still contains value.
        GbaLog.debug(tag, sb.append(value).toString());
    }
}
