// Stand-in for the maker's display-state service client ("vivo_display_state"): records the module requests and logs them.
package android.hardware.display;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VivoDisplayStateManager {
    private static final String TAG = "VivoDisplayStateManager";
    private final Map<Integer, String> modules = new HashMap<>();
    private final Map<Integer, Boolean> contentStates = new HashMap<>();

    public synchronized int registerModule(int displayId, String name) {
        int id = modules.size() + 1;
        modules.put(id, name);
        Log.d(TAG, "registerModule display=" + displayId + " name=" + name + " id=" + id);
        return id;
    }

    public synchronized void notifyContentState(int displayId, int moduleId, boolean hasContent) {
        contentStates.put(moduleId, hasContent);
        Log.d(TAG, "notifyContentState display=" + displayId + " module=" + moduleId + " content=" + hasContent);
    }

    public void requestDisplayState(int displayId, int moduleId, int state, int reason) {
        Log.d(TAG, "requestDisplayState display=" + displayId + " module=" + moduleId + " state=" + state + " reason=" + reason);
    }
}
