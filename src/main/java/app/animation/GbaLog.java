/*
 * Thin wrapper over VLog that prefixes every tag with "GBA_", so debug("ScreenStateManager", msg)
 * logs under "GBA_ScreenStateManager". debugDetailed is the only method gated, by a flag read from
 * Build.TYPE when the class loads.
 */
package app.animation;

import android.os.Build;

import vivo.util.VLog;

public class GbaLog {
    public static final int level;
    private static boolean debugEnabled;

    static {
        level = 0;
        String buildType = Build.TYPE;
        // True only on "eng" and "branddebug" builds. Nothing reassigns it, so it stays fixed for
        // the life of the process.
        debugEnabled = buildType.equals("eng") || buildType.equals("branddebug");
    }

    /**
     * Logs on every build type, unlike debugDetailed.
     */
    public static void debug(String tag, String msg) {
        VLog.d("GBA_" + tag, msg);
    }

    public static void debugDetailed(String tag, String msg, Throwable e) {
        if (debugEnabled) {
            VLog.d("GBA_" + tag, msg, e);
        }
    }

    public static void error(String tag, String msg) {
        VLog.e("GBA_" + tag, msg);
    }

    public static void errorDetailed(String tag, String msg, Throwable e) {
        VLog.e("GBA_" + tag, msg, e);
    }

    public static void info(String tag, String msg) {
        VLog.i("GBA_" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        VLog.w("GBA_" + tag, msg);
    }
}
