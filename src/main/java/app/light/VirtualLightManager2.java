/*
 * Lazily created singleton that holds the light scene pair and the content and forced-display
 * flags, and turns their changes into messages for LightMessageHandler2, which does the display
 * work later on its looper. Setters skip repeated values before posting, and some posts are
 * delayed so a quick reversal can cancel them.
 */
package app.light;

import android.annotation.SuppressLint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VivoDisplayStateManager;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.GlobalAnimationApplication;

import animation.LogUtil;

import app.animation.GbaLog;
import app.animation.VivoUtils;

public final class VirtualLightManager2 {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    @SuppressLint("Performance")
    private static volatile VirtualLightManager2 instance;

    /**
     * Last value passed to setContentState; a repeat of it posts nothing.
     */
    private boolean contentState;
    DisplayManager displayManager;
    VivoDisplayStateManager displayStateManager;
    /**
     * Last forced-display request; changes only while smart AOD is on.
     */
    private boolean forceDisplayOn;
    private LightMessageHandler2 handler;

    /**
     * Package-private so the handler reads them directly; both start at 1, the scene the
     * stop-and-recover message resets to.
     */
    int currentScene;
    int lastScene;

    @SuppressLint("WrongConstant")
    private VirtualLightManager2() {
        currentScene = 1;
        lastScene = 1;
        forceDisplayOn = false;
        displayStateManager = (VivoDisplayStateManager) GlobalAnimationApplication.getAppContext()
                .getSystemService("vivo_display_state");
        // Created here, so the handler runs on the looper of whichever thread first calls
        // getInstance.
        handler = new LightMessageHandler2(this);

        new LinearInterpolator();
        displayManager = (DisplayManager) GlobalAnimationApplication.getAppContext()
                .getSystemService("display");
    }

    public static VirtualLightManager2 getInstance() {
        if (instance == null) {
            synchronized (VirtualLightManager2.class) {
                if (instance == null) {
                    instance = new VirtualLightManager2();
                }
            }
        }
        return instance;
    }

    public int getCurrentScene() {
        return currentScene;
    }

    public int getLastScene() {
        return lastScene;
    }

    public void setContentState(String tag, boolean state) {
        LogUtil.appendAndLog(new StringBuilder().append("will notifyContentState->from: ").append(tag)
                .append(", state: ").append(state).append(",mLastState="), contentState, "VirtualLightManager");

        // Equal states return before posting, so only transitions reach the display state manager.
        if (contentState == state) return;

        contentState = state;
        // True is reported at once and cancels a pending false; false waits 1000 ms so a true
        // within that second cancels it, e.g. false at 0 ms then true at 400 ms leaves only the
        // true report.
        if (state) {
            handler.removeMessages(263);
            handler.sendEmptyMessage(262);
        } else {
            handler.sendEmptyMessageDelayed(263, 1000L);
        }
    }

    /**
     * Posts a doze request 600 ms later; repeated calls queue several, and the handler removes the
     * rest when the first fires.
     */
    public void scheduleDoze() {
        LightMessageHandler2 h = handler;
        if (h != null) {
            h.sendEmptyMessageDelayed(257, 600L);
        }
    }

    /**
     * Same as scheduleDoze with a caller-chosen delay in milliseconds.
     */
    public void scheduleDozeAfter(int delayMs) {
        if (handler != null) {
            GbaLog.debug("VirtualLightManager", "requestNewDoze");
            handler.sendEmptyMessageDelayed(257, delayMs);
        }
    }

    /**
     * Only assigns currentScene; lastScene is logged for context, and callers update it themselves
     * in an order that keeps the old value.
     */
    public void setCurrentScene(String tag, int scene) {
        LogHelper.appendAndLog(new StringBuilder().append("setCurrentScene->from: ").append(tag).append(", mCurrentScene: ")
                .append(scene).append(", mLastScene: "), lastScene, "VirtualLightManager");
        currentScene = scene;
    }

    public void setForceDisplayStateOn(boolean forceOn, String caller, boolean delayedCancel) {
        // The method does nothing unless smart AOD is on, and a request equal to the current value
        // posts nothing.
        if (!VivoUtils.smartAod) return;
        if (forceOn == forceDisplayOn) return;

        forceDisplayOn = forceOn;
        LogUtil.appendAndLog(new StringBuilder().append("setForceDisplayStateOn, forceOn = ").append(forceOn)
                .append(", reason = ").append(caller).append(", needCancel = "), delayedCancel, "VirtualLightManager");

        if (forceOn) {
            handler.sendEmptyMessage(260);
        } else if (delayedCancel) {
            // A delayed cancel gives a following force-on 500 ms to arrive; handling that 260
            // removes the pending 261.
            handler.sendEmptyMessageDelayed(261, 500L);
        } else {
            handler.sendEmptyMessage(261);
        }
    }

    public void setLastScene(String tag, int scene) {
        LogHelper.appendAndLog(new StringBuilder().append("setLastScene->from: ").append(tag).append(", mLastScene: ")
                .append(scene).append(", mCurrentScene: "), currentScene, "VirtualLightManager");
        lastScene = scene;
    }

    /**
     * Removes pending doze requests from either schedule method; one already being handled still
     * runs.
     */
    public void cancelDoze() {
        LightMessageHandler2 h = handler;
        if (h != null) {
            h.removeMessages(257);
        }
    }
}
