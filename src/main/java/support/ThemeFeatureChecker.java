package support;

/**
 * Tells whether the ROM carries the theme-icon service (ThemeIconManager) that gives the system fillet.
 */
public final class ThemeFeatureChecker {

    private ThemeFeatureChecker() {
    }

    public static boolean isSupported() {
        try {
            Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
