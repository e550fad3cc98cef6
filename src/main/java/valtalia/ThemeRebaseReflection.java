/*
 * Calls the rebase method of Resources.Theme by reflection, for platforms before API 29. The
 * Method is looked up once per process and cached in static fields guarded by a shared lock. If
 * the lookup or any later invocation fails, the cached method is left null and every further call
 * does nothing.
 */
package valtalia;

import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ThemeRebaseReflection {
    private static Method rebaseMethod;
    private static boolean rebaseLookedUp;
    private static final Object lock = new Object();

    ThemeRebaseReflection() {
    }

    static void rebase(Resources.Theme theme) {
        // Holding one lock across both lookup and invoke means concurrent callers cannot look the
        // method up twice or use it while another thread clears it.
        synchronized (lock) {
            if (!rebaseLookedUp) {
                try {
                    rebaseMethod = Resources.Theme.class.getDeclaredMethod("rebase", new Class[0]);
                    rebaseMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    Log.i("ResourcesCompat", "Failed to retrieve rebase() method", e);
                }
                // The flag is set even when the lookup failed, so a missing method is never
                // searched for again.
                rebaseLookedUp = true;
            }
            if (rebaseMethod != null) {
                try {
                    rebaseMethod.invoke(theme, new Object[0]);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    ReflectiveOperationException previousApiReflectionException = e;
                    Log.i("ResourcesCompat", "Failed to invoke rebase() method via reflection", previousApiReflectionException);
                    // Clearing the method after a failed invoke turns every later rebase into a
                    // no-op instead of failing and logging each time.
                    rebaseMethod = null;
                }
            }
        }
    }
}
