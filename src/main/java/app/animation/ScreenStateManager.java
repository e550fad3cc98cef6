/*
 * Process-wide singleton that coordinates this module's display state with a system display-state
 * service. It registers one module id and reports changes through ScreenStateHandler: content true
 * is sent at once, false after one second so a quick return to true can cancel it, doze after 600
 * ms unless cancelled, and recovery after a delay the caller chooses. setForceDisplayStateOn
 * separately toggles a force-on state through a reflected DisplayManager method and, when turning
 * on, writes a fixed backlight value to a sysfs node.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VivoDisplayStateManager;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

import androidx.appcompat.widget.LogHelper;
import text.StringUtils;

public final class ScreenStateManager {
    /**
     * Message codes shared with ScreenStateHandler's switch; the four values must stay distinct.
     */
    static final int MSG_REQUEST_DOZE = 257;
    static final int MSG_RECOVERY_STATE = 258;
    static final int MSG_CHANGE_CONTENT_FALSE = 260;
    static final int MSG_CHANGE_CONTENT_TRUE = 259;
    /**
     * -1 means not registered. It is static, so a registered id is kept for the whole process.
     */
    static int moduleId = -1;
    private static volatile ScreenStateManager sScreenStateManager;
    /**
     * Last state passed to notifyContentState; a call repeating it does nothing.
     */
    private boolean contentState;
    private Method forceStateMethod;
    private ScreenStateHandler handler;
    /**
     * Last forced state; a call with the same value returns at once, skipping the sysfs write as
     * well.
     */
    private boolean forceOn = false;
    VivoDisplayStateManager stateManager;

    public int getDisplayModule() {
        return moduleId;
    }

    public static ScreenStateManager getInstance() {
        if (sScreenStateManager == null) {
            synchronized (ScreenStateManager.class) {
                if (sScreenStateManager == null) {
                    sScreenStateManager = new ScreenStateManager();
                }
            }
        }
        return sScreenStateManager;
    }

    @SuppressLint({"WrongConstant"})
    private ScreenStateManager() {
        // Where this service is missing the result is null, moduleId stays -1, and every handler
        // branch skips its call.
        this.stateManager = (VivoDisplayStateManager) GlobalAnimationApplication.getAppContext().getSystemService("vivo_display_state");
        // Registers only when no id exists yet and the service was found.
        if (!(moduleId != -1 || this.stateManager == null || this.stateManager == null)) {
            moduleId = this.stateManager.registerModule(0, "global_animation");
        }
        this.handler = new ScreenStateHandler(this);
    }

    /**
     * For example, true, then false, then true within one second: the delayed false message is
     * removed and a fresh true is posted, so the service never sees false.
     */
    public void notifyContentState(String from, boolean state) {
        LogHelper.appendAndLog(new StringBuilder().append("notifyContentState->from: ").append(from).append(", state: ").append(state)
                .append(", mLastState = "), this.contentState, "ScreenStateManager");
        if (this.contentState != state) {
            this.contentState = state;
            if (state) {
                this.handler.removeMessages(MSG_CHANGE_CONTENT_FALSE);
                this.handler.sendEmptyMessage(MSG_CHANGE_CONTENT_TRUE);
            } else {
                this.handler.sendEmptyMessageDelayed(MSG_CHANGE_CONTENT_FALSE, 1000);
            }
        }
    }

    /**
     * Each call cancels the pending recovery and restarts its timer, so the last call's delay
     * wins.
     */
    public void stopLightAndRecoveryState(String from, int delayTime) {
        GbaLog.debug("ScreenStateManager", "stopLightAndRecoveryState->from: " + from + ", delayTime: " + delayTime);
        if (this.handler != null) {
            this.handler.removeMessages(MSG_RECOVERY_STATE);
            this.handler.sendEmptyMessageDelayed(MSG_RECOVERY_STATE, (long) delayTime);
        }
    }

    public void requestDoze() {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(MSG_REQUEST_DOZE, 600);
        }
    }

    /**
     * forceOn is updated before the reflective call, whether or not that call succeeds.
     */
    public void setForceDisplayStateOn(DisplayManager dm, boolean on, String reason) {
        if (dm != null && this.forceOn != on) {
            String tag = StringUtils.concat("GBA_", reason);
            StringBuilder message = androidx.appcompat.app.StringBuilderUtils.newBuilder("setForceDisplayStateOn, mLastStateOn = ");
            message.append(this.forceOn);
            message.append(", on = ");
            message.append(on).append(", reason = ").append(tag);
            GbaLog.debug("ScreenStateManager", message.toString());
            this.forceOn = on;
            try {
                if (this.forceStateMethod == null) {
                    // getDeclaredMethod searches only the runtime class itself, not its
                    // superclasses, and throws rather than returning null when the method is
                    // absent. A found method is cached for later calls.
                    this.forceStateMethod = dm.getClass().getDeclaredMethod("setForceDisplayStateOn", new Class[]{Integer.TYPE, Boolean.TYPE, String.class});
                    if (this.forceStateMethod == null) {
                        return;
                    }
                }
                // The fixed reason "GlobalAnimation" is passed here; the built tag is only logged.
                this.forceStateMethod.invoke(dm, new Object[]{Integer.valueOf(0), Boolean.valueOf(on), "GlobalAnimation"});
                GbaLog.debug("ScreenStateManager", "setForceDisplayStateOn: invoke method");
            } catch (Exception error) {
                GbaLog.errorDetailed("ScreenStateManager", "setForceDisplayStateOn error", error);
            }
            // Only turning force-on on writes the backlight node; turning it off writes nothing.
            if (on) {
                // Write the backlight level directly to the panel's sysfs node
                String path = "/sys/lcm/bl_level";
                BufferedWriter writer = null;
                try {
                    // FileWriter truncates the node and writes the fixed value. Any failure, such
                    // as a missing node or denied access, is logged and ignored.
                    writer = new BufferedWriter(new FileWriter(path));
                    writer.write("300");
                    writer.flush();
                    GbaLog.debug("ScreenStateManager", "write(/sys/lcm/bl_level,300)");
                } catch (IOException e) {
                    GbaLog.errorDetailed("ScreenStateManager", "write failed: ", e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            GbaLog.errorDetailed("ScreenStateManager", "write close failed: ", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes only a doze request that has not yet run; one already handled is not undone.
     */
    public void cancelDoze() {
        if (this.handler != null) {
            this.handler.removeMessages(MSG_REQUEST_DOZE);
        }
    }
}
