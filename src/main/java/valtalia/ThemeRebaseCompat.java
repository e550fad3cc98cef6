/*
 * Rebases a theme: from API 29 it calls Theme.rebase directly, and on earlier versions it goes
 * through ThemeRebaseReflection.
 */
package valtalia;

import android.content.res.Resources;
import android.os.Build;

public final class ThemeRebaseCompat {
    public static void rebase(Resources.Theme theme) {
        if (Build.VERSION.SDK_INT >= 29) {
            theme.rebase();
        } else {
            ThemeRebaseReflection.rebase(theme);
        }
    }
}
