package androidx.recyclerview.widget;

import debug.DebugLogger;

/**
 * The app's own outlined log helper (not androidx code), same as DebugLogger.log.
 */
public class l2 {
    public static void a(StringBuilder sb, Object value, String tag) {
        DebugLogger.log(sb, value, tag);
    }
}
