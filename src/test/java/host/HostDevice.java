package host;

import android.app.ActivityManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: before Robolectric creates the app's Application, the host is set up as a device
 * the app supports (8 GB of memory), through Robolectric's own settings.
 */
public class HostDevice implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 8L * 1024 * 1024 * 1024;
        memory.availMem = memory.totalMem / 2;
        new ShadowActivityManager().setMemoryInfo(memory);
        if (System.getProperty("start") != null || "Start".equals(System.getProperty("test"))) {
            ShadowLog.stream = System.out;
        }
    }
}
