// Stand-in for the maker's theme service client: corner (fillet) and colour settings read from system properties.
package com.vivo.framework.themeicon;

import android.content.res.Resources;
import android.os.SystemProperties;

public class ThemeIconManager {
    private static ThemeIconManager instance;

    public static synchronized ThemeIconManager getInstance() {
        if (instance == null) {
            instance = new ThemeIconManager();
        }
        return instance;
    }

    public int getSystemFilletLevel() {
        return SystemProperties.getInt("persist.vivo.theme.fillet_level", 1);
    }

    /** -1 when the system corner size is not known. */
    public int getSystemFillet() {
        return SystemProperties.getInt("persist.vivo.theme.fillet", -1);
    }

    public int getSystemColorMode() {
        return SystemProperties.getInt("persist.vivo.theme.color_mode", 0);
    }

    /** The system accent colour. */
    public int getSystemPrimaryColor() {
        return Resources.getSystem().getColor(android.R.color.system_accent1_600, null);
    }
}
