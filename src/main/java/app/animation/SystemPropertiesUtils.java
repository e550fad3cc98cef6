/*
 * Exposes device capability flags and power and game settings. The two static flags are read from
 * system properties once, when the class loads, so later property changes are not seen; the
 * methods read Settings.System on each call.
 */
package app.animation;

import android.provider.Settings;

import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.GlobalAnimationApplication;

public class SystemPropertiesUtils {
    public static boolean isAmoled;
    public static boolean isSmartAod;

    static {
        String smartAodMode = ReflectHelper.getSystemProperty("persist.vivo.phone.smart_aod", "2");
        boolean smartAod = smartAodMode.equals("1");
        GbaLog.debug("SystemPropertiesUtils", "isSmartAOD, mode = " + smartAodMode + ", result = " + smartAod);
        SystemPropertiesUtils.isSmartAod = smartAod;
        String panelType = ReflectHelper.getSystemProperty("persist.vivo.phone.panel_type", "");
        boolean amoled = panelType.equals("Amoled");
        GbaLog.debug("SystemPropertiesUtils", "isAMOLED, mode = " + panelType + ", result = " + amoled);
        SystemPropertiesUtils.isAmoled = amoled;
    }

    /**
     * Returns the raw setting value, or 0 when the setting does not exist.
     */
    public static int getGameCubeSwitch() {
        try {
            return Settings.System.getInt(GlobalAnimationApplication.getAppContext().getContentResolver(), "gamecube_block_notification_on");
        }
        catch(Settings.SettingNotFoundException e) {
            GbaLog.error("SystemPropertiesUtils", "isGameCubeSwitchOn, e : " + e);
            return 0;
        }
    }

    public static boolean isPowerSaveMode() {
        // Power save counts as on only when the type equals 2; a missing setting reads as 1.
        return Settings.System.getInt(GlobalAnimationApplication.getAppContext().getContentResolver(), "power_save_type", 1) == 2;
    }

    /**
     * Calls the hidden SystemProperties.getBoolean by reflection; any failure gives false.
     */
    public static boolean isSuperPowerSave() {
        boolean superPowerSave = false;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            superPowerSave = ((Boolean)clazz.getDeclaredMethod("getBoolean", String.class, Boolean.TYPE).invoke(clazz, "sys.super_power_save", Boolean.FALSE)).booleanValue();
        }
        catch(Exception e) {
            LogHelper.logError("getBoolean, e : ", e, "SystemPropertiesUtils");
        }
        return superPowerSave;
    }
}
