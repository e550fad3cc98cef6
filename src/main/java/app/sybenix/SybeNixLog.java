/*
 * Static logging facade over android.util.Log whose four level methods share one enabled flag, set
 * in the static initializer from the build type and two system properties.
 */
package app.sybenix;

import android.os.Build;
import android.util.Log;

import androidx.constraintlayout.motion.widget.LightEffectStyleUtils;

/**
 * Whether to log is decided once at class load; when disabled every call is dropped, and tags get
 * the "SybeNix-" prefix.
 */
public class SybeNixLog {

    private static boolean enabled;

    static {
        // Counts only when the property is exactly "true"; when it is unset, the default "false"
        // applies.
        boolean isSkLogCtlEnabled = LightEffectStyleUtils.getSystemProperty("persist.debug.sybenix", "false").equals("true");
        boolean isEngVersion;
        // Only the "eng" and "branddebug" build types count as engineering builds.
        if (Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug")) {
            isEngVersion = true;
        } else {
            isEngVersion = false;
        }
        // Starts false, so an exception while reading the second property leaves logging off.
        enabled = false;
        try {
            boolean isEnableSysLog = LightEffectStyleUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Engineering builds always log; other builds log only when persist.sys.log.ctrl is
            // "yes" and persist.debug.sybenix is "true". For example, a "user" build with "yes"
            // but "false" stays disabled.
            if (isEngVersion || !isEnableSysLog || !isSkLogCtlEnabled) {
                enabled = isEngVersion;
            } else {
                enabled = true;
            }
        } catch (Exception e) {
            // enabled is still false here, so this call produces no output.
            error("", e.getMessage());
        }
    }

    public static void verbose(String tag, String str) {
        if (enabled) {
            Log.v("SybeNix-" + tag, str);
        }
    }

    public static void error(String tag, String str) {
        if (enabled) {
            Log.e("SybeNix-" + tag, str);
        }
    }

    public static void info(String tag, String str) {
        if (enabled) {
            Log.i("SybeNix-" + tag, str);
        }
    }

    public static void warn(String tag, String str) {
        if (enabled) {
            Log.w("SybeNix-" + tag, str);
        }
    }
}
