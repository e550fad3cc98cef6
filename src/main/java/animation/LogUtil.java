/*
 * Appends a boolean to the caller's builder, then logs the builder's full text at debug level.
 */
package animation;

import app.animation.GbaLog;

public final class LogUtil {
    public static void appendAndLog(StringBuilder sb, boolean isOurProcess, String tag) {
        sb.append(isOurProcess);
        GbaLog.debug(tag, sb.toString());
    }
}
