/*
 * Runs ScreenStateManager's delayed display requests on the handler's thread, turning the message
 * codes that the manager posts into calls on its display-state service under the registered module
 * id. It holds the manager weakly and drops every message once the manager has been collected.
 */
package app.animation;

import android.hardware.display.VivoDisplayStateManager;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ScreenStateHandler extends Handler {
    private WeakReference<ScreenStateManager> managerRef;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so the manager
     * must be created on a thread that has one.
     */
    ScreenStateHandler(ScreenStateManager manager) {
        managerRef = new WeakReference<>(manager);
    }

    @Override
    public void handleMessage(Message msg) {
        ScreenStateManager manager = managerRef.get();
        if (manager != null) {
            VivoDisplayStateManager vivoDisplayStateManager;
            switch (msg.what) {
                case ScreenStateManager.MSG_CHANGE_CONTENT_TRUE:
                    // Drops any pending duplicates so a burst of posts results in a single
                    // notification.
                    removeMessages(ScreenStateManager.MSG_CHANGE_CONTENT_TRUE);
                    GbaLog.debug("ScreenStateManager", "real notifyContentState state true");
                    if (manager.stateManager != null) {
                        manager.stateManager.notifyContentState(0, ScreenStateManager.moduleId, true);
                    }
                    return;
                // Pending copies are not removed here; notifyContentState posts this with a
                // one-second delay and removes it itself when the state turns true.
                case ScreenStateManager.MSG_CHANGE_CONTENT_FALSE:
                    GbaLog.debug("ScreenStateManager", "real notifyContentState state fasle");
                    if (manager.stateManager != null) {
                        manager.stateManager.notifyContentState(0, ScreenStateManager.moduleId, false);
                        return;
                    }
                    return;
                case ScreenStateManager.MSG_RECOVERY_STATE:
                    removeMessages(ScreenStateManager.MSG_RECOVERY_STATE);
                    // Goes through notifyContentState so the stored state is updated too; a false
                    // report is delayed another second, so stopLightAndRecoveryState(from, 500)
                    // reaches the service after about 1500 ms.
                    manager.notifyContentState("ScreenStateManager", false);
                    return;
                // Posted 600 ms after requestDoze unless cancelDoze removes it first. Removing
                // later copies means repeated requests yield one call.
                case ScreenStateManager.MSG_REQUEST_DOZE:
                    removeMessages(ScreenStateManager.MSG_REQUEST_DOZE);
                    GbaLog.debug("ScreenStateManager", "receive MSG_REQUEST_DOZE");
                    vivoDisplayStateManager = manager.stateManager;
                    if (vivoDisplayStateManager != null) {
                        vivoDisplayStateManager.requestDisplayState(0, ScreenStateManager.moduleId, 3, 0);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
