package debug;

import app.sybenix.SybeNixLog;

/**
 * Debug log of the scroll and spring code: appends the value to the message and logs it
 * verbosely when SybeNix logging is on.
 */
public class DebugLogger {
    public static void log(StringBuilder sb, Object value, String tag) {
        SybeNixLog.verbose(tag, sb.append(value).toString());
    }
}
