/*
 * Runs the deferred work that VirtualLightManager2 posts by message code: a doze request through
 * the display state manager, forcing the display state on or cancelling it, and reporting content
 * state true or false. It holds the manager only weakly and drops every message once the manager
 * is gone. Code 258 reports content state false and resets the light scene to 1, keeping the prior
 * scene as the last scene, and broadcasts a stop-music-scene intent. When music is playing and all
 * four gates pass, it instead turns the audio visualizer on or off by screen state, broadcasting
 * only if the scene was not already 1.
 */
package app.light;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.GlobalAnimationApplication;

import java.lang.ref.WeakReference;

import app.lighteffect.VirtualLightController;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.ScreenStateManager;
import app.animation.SettingsUtils;
import app.syrito.SyriTo;

/**
 * Bound to the looper of the thread that constructs it, because the implicit super() call is
 * Handler's no-argument constructor, so all cases below run on that thread one at a time.
 */
public class LightMessageHandler2 extends Handler {
    /**
     * Weak so a queued message does not keep the manager reachable; every message is dropped once
     * it has been collected.
     */
    private WeakReference<VirtualLightManager2> managerRef;

    LightMessageHandler2(VirtualLightManager2 mgr) {
        managerRef = new WeakReference<>(mgr);
    }

    @Override
    public void handleMessage(Message msg) {
        VirtualLightManager2 manager = managerRef.get();
        if (manager == null) return;

        LogHelper.appendAndLog(StringBuilderUtils.newBuilder("handleMessage, msg.what = "), msg.what, "VirtualLightManager");

        switch (msg.what) {
            case 257:
                // Drops any further pending doze requests so a burst of scheduleDoze calls yields
                // a single request; cancelDoze removes the same code before it fires.
                removeMessages(257);
                GbaLog.debug("VirtualLightManager", "receive MSG_REQUEST_DOZE");
                // Skipped when the service lookup in the manager's constructor left this field
                // null.
                if (manager.displayStateManager != null) {
                    ScreenStateManager ssm = ScreenStateManager.getInstance();
                    manager.displayStateManager.requestDisplayState(0, ssm.getDisplayModule(), 3, 0);
                }
                break;

            case 258: {
                removeMessages(258);
                GbaLog.debug("VirtualLightManager", "receive MSG_STOP_LIGHT_AND_RECOVERY_STATE");
                GbaLog.debug("VirtualLightManager", "handleMessage->current scene: "
                        + manager.currentScene + ", last scene: " + manager.lastScene);
                // Queues the delayed content-state-false message (263) one second out, unless
                // content state is already false.
                manager.setContentState("VirtualLightManager", false);

                // All four gates must pass for the music path; otherwise the else branch logs each
                // gate and falls back to scene 1.
                if (!SyriTo.getInstance().isTimedOut()
                        && !SyriTo.getInstance().getSuperSavePower()
                        && LightEffectUtils.isNotInSilentTime(GlobalAnimationApplication.getAppContext())
                        && SettingsUtils.isMusicSwitch(GlobalAnimationApplication.getAppContext())) {

                    if (VirtualLightController.isMusicPlaying()) {
                        // When the scene is already 1 nothing is broadcast and both scene fields
                        // stay unchanged; only the visualizer toggle below runs.
                        if (manager.getCurrentScene() != 1) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
                                intent.putExtra("currentScene", 1);
                                intent.putExtra("lastScene", manager.getCurrentScene());
                                GlobalAnimationApplication.getAppContext().sendBroadcast(intent);
                            } catch (Exception e) {
                                GbaLog.errorDetailed("VirtualLightManager", "MSG_STOP_MUSIC_SCENE", e);
                            }
                            // Last scene is set before current scene so it receives the old value,
                            // e.g. scene 3 becomes last 3, current 1.
                            manager.setLastScene("VirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE2", manager.getCurrentScene());
                            manager.setCurrentScene("VirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE2", 1);
                        }
                        // Visualizer runs for any screen state except 2; enabling an already
                        // running visualizer returns early in setEnabled.
                        if (VirtualLightController.getScreenState() != 2) {
                            VisualizerAudioManager.getInstance().setEnabled("VirtualLightManager", true);
                        } else {
                            VisualizerAudioManager.getInstance().setEnabled("VirtualLightManager", false);
                        }

                    } else {
                        // Old scene is captured first because setCurrentScene overwrites the field
                        // before setLastScene runs; the broadcast carries the same old value.
                        int oldScene = manager.currentScene;
                        manager.setCurrentScene("VirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE3", 1);
                        manager.setLastScene("VirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE3", oldScene);

                        try {
                            Intent intent = new Intent();
                            intent.setAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
                            intent.putExtra("currentScene", 1);
                            intent.putExtra("lastScene", oldScene);
                            GlobalAnimationApplication.getAppContext().sendBroadcast(intent);
                        } catch (Exception e) {
                            GbaLog.errorDetailed("VirtualLightManager", "MSG_STOP_MUSIC_SCENE", e);
                        }
                    }
                } else {
                    // Logs each gate separately so the failing one can be read off the log.
                    GbaLog.debug("VirtualLightManager", StringBuilderUtils.newBuilder("isTimeOut: ").append(SyriTo.getInstance().isTimedOut()).toString());
                    GbaLog.debug("VirtualLightManager", "isSuperSavePowerMode: " + SyriTo.getInstance().getSuperSavePower());
                    GbaLog.debug("VirtualLightManager", "isInSettingDuration: " + LightEffectUtils.isNotInSilentTime(GlobalAnimationApplication.getAppContext()));
                    GbaLog.debug("VirtualLightManager", "isMusicSwitchOn: " + SettingsUtils.isMusicSwitch(GlobalAnimationApplication.getAppContext()));

                    // Same reset as the not-playing branch: current becomes 1, last keeps the
                    // prior value, then the intent is broadcast; a failed broadcast is logged and
                    // does not undo the scene change.
                    int oldScene = manager.currentScene;
                    manager.setCurrentScene("VirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE1", 1);
                    manager.setLastScene("VirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE1", oldScene);

                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
                        intent.putExtra("currentScene", 1);
                        intent.putExtra("lastScene", oldScene);
                        GlobalAnimationApplication.getAppContext().sendBroadcast(intent);
                    } catch (Exception e) {
                        GbaLog.errorDetailed("VirtualLightManager", "MSG_STOP_MUSIC_SCENE", e);
                    }
                }
                break;
            }

            // Only logged; no animator work is done here.
            case 259:
                removeMessages(259);
                GbaLog.debug("VirtualLightManager", "receive MSG_START_ALPHA_ANIMATOR");
                break;

            case 260:
                GbaLog.debug("VirtualLightManager", "recevice MSG_FORCE_SET_DISPLAYON");
                // Also removes a pending cancel (261), such as the 500 ms delayed one from
                // setForceDisplayStateOn, so an earlier cancel cannot undo this force-on.
                removeMessages(260);
                removeMessages(261);
                SettingsUtils.setForceDisplayStateOn(manager.displayManager, true, "MSG_FORCE_SET_DISPLAYON");
                break;

            case 261:
                GbaLog.debug("VirtualLightManager", "recevice MSG_CANCEL_SET_DISPLAYON");
                SettingsUtils.setForceDisplayStateOn(manager.displayManager, false, "MSG_CANCEL_SET_DISPLAYON");
                break;

            case 262:
                removeMessages(262);
                GbaLog.debug("VirtualLightManager", "real notifyContentState state true");
                // Posted immediately by setContentState(true), which also removes any pending 263
                // so a recent false still inside its one-second delay never lands.
                manager.displayStateManager.notifyContentState(0, ScreenStateManager.getInstance().getDisplayModule(), true);
                break;

            // Arrives one second after setContentState(false) unless a later true removed it
            // first.
            case 263:
                GbaLog.debug("VirtualLightManager", "real notifyContentState state false");
                manager.displayStateManager.notifyContentState(0, ScreenStateManager.getInstance().getDisplayModule(), false);
                break;
        }
    }
}
