package androidx.recyclerview.widget;

import debug.DebugLogger;

/**
 * The app's own outlined log helper (not androidx code), same as DebugLogger.log.
 */
public class VerboseLogHelper {
    public static void log(StringBuilder sb, Object value, String tag) {
        DebugLogger.log(sb, value, tag);
    }
}
