package host;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.vivo.daemonservice.ConfigProviderStandIn;
import com.vivo.sps.SpsRmsStandIn;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The host's part: before Robolectric creates the app's Application, the host is set up as a device
 * the app supports (8 GB of memory, a home app), through Robolectric's own settings. For the Start command the
 * app's log goes to the console and the maker's keep-alive service (the sps_rms stand-in) is in the
 * service registry; tests register it where they need it. The device's config provider is registered;
 * with -Dconfig=<file> it serves that file as the app's config. The device's resource package (the
 * stand-in the build compiles from stubs/resource-package) is installed.
 */
public class HostDevice implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 8L * 1024 * 1024 * 1024;
        memory.availMem = memory.totalMem / 2;
        new ShadowActivityManager().setMemoryInfo(memory);
        // A phone always has a home app.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        new ShadowPackageManager().addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        if (System.getProperty("start") != null || "Start".equals(System.getProperty("test"))) {
            ShadowLog.stream = System.out;
            SpsRmsStandIn.register();
        }
        String config = System.getProperty("config");
        if (config != null) {
            ConfigProviderStandIn.put("global_animation_custom_config", read(config));
        }
        ShadowContentResolver.registerProviderInternal(ConfigProviderStandIn.AUTHORITY, new ConfigProviderStandIn());

        PackageInfo resources = new PackageInfo();
        resources.packageName = "com.vivo.globalanimation.resources";
        resources.applicationInfo = new ApplicationInfo();
        resources.applicationInfo.packageName = resources.packageName;
        resources.applicationInfo.sourceDir = System.getProperty("resourcePackage");
        resources.applicationInfo.publicSourceDir = resources.applicationInfo.sourceDir;
        new ShadowPackageManager().installPackage(resources);
    }

    /** A virtual-light device from the next app start on: the bundled config with switch entry 2 set to 2. */
    public static void serveVirtualLightConfig() {
        ConfigProviderStandIn.put("global_animation_custom_config", read("src/main/assets/global_config.json")
                .replace("\"switch\": [1, 1, 1, 1, 1]", "\"switch\": [1, 1, 2, 1, 1]"));
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (IOException e) {
            throw new IllegalArgumentException("config " + file, e);
        }
    }
}
