// Stand-in for the maker's android.os.FtBuild: ROM and OS identity read from system properties.
package android.os;

public class FtBuild {
    // Defaults keep the newest code paths when the properties are absent.
    private static final float DEFAULT_ROM_VERSION = 13.0f;
    private static final String DEFAULT_OS_NAME = "Funtouch";
    private static final String DEFAULT_OS_VERSION = "13.0";

    public static float getRomVersion() {
        String value = SystemProperties.get("ro.vivo.rom.version", "");
        // Values such as "rom_13.0" carry a prefix before the number.
        String number = value.replaceAll("^[^0-9]*", "");
        try {
            return number.isEmpty() ? DEFAULT_ROM_VERSION : Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return DEFAULT_ROM_VERSION;
        }
    }

    public static String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", DEFAULT_OS_NAME);
    }

    public static String getOsVersion() {
        String value = SystemProperties.get("ro.vivo.os.version", DEFAULT_OS_VERSION);
        try {
            Float.parseFloat(value);
            return value;
        } catch (NumberFormatException e) {
            return DEFAULT_OS_VERSION;
        }
    }
}
