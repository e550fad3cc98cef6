/*
 * Runs the delayed and queued work that VirtualLightManager posts by message code: doze requests,
 * the stop-and-recover sequence, the closing fade, forcing the display on or off, content-state
 * reports and a screen-on warning report. It holds its owner through a weak reference and reads
 * and writes the owner's package-private fields (scene numbers, fade animator, listeners, display
 * managers) directly. Messages run on the looper of the thread that created the manager. Most
 * cases first remove pending copies of their own code, so a burst of posts collapses into the one
 * being handled.
 */
package app.light;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.appcompat.widget.LogHelper;

import com.vivo.globalanimation.DrawingService;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.lang.ref.WeakReference;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.ScreenStateManager;
import app.animation.SettingsUtils;
import app.syrito.SyriToDrawing;

public class LightMessageHandler extends Handler {
    /**
     * Weak so posted messages do not keep the manager reachable; handleMessage does nothing once
     * it has been collected.
     */
    private WeakReference<VirtualLightManager> ownerRef;

    LightMessageHandler(VirtualLightManager owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        VirtualLightManager owner = this.ownerRef.get();
        if (owner == null) {
            return;
        }
        LogHelper.appendAndLog(StringBuilderUtils.newBuilder("handleMessage, msg.what = "), msg.what, "DrawingVirtualLightManager");
        switch (msg.what) {
            // Doze request posted by requestDozeDelayed 600 ms ahead and withdrawn by
            // cancelDozeRequest; it is skipped when the display state service could not be
            // obtained in the manager's constructor.
            case 257:
                removeMessages(257);
                GbaLog.debug("DrawingVirtualLightManager", "receive MSG_REQUEST_DOZE");
                if (owner.displayStateManager != null) {
                    owner.displayStateManager.requestDisplayState(0, ScreenStateManager.getInstance().getDisplayModule(), 3, 0);
                    return;
                }
                return;
            // Stop-and-recover, posted by delayStopLightAndRecovery. The scene is captured into i
            // before anything changes, because the branches below overwrite currentScene with 1
            // and use the captured value as the last scene.
            case 258:
                removeMessages(258);
                GbaLog.debug("DrawingVirtualLightManager", "receive MSG_STOP_LIGHT_AND_RECOVERY_STATE");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("handleMessage->current scene: ");
                int i = owner.currentScene;
                sb2.append(i);
                sb2.append(", last scene: ");
                sb2.append(owner.lastScene);
                String sb3 = sb2.toString();
                GbaLog.debug("DrawingVirtualLightManager", sb3);
                // Order matters: when a view is shown, stopVirtualLight clears every pending
                // message of this handler, so the delayed content-state false report from
                // notifyContentState must be posted after it to survive.
                owner.stopVirtualLight("DrawingVirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE", true);
                owner.notifyContentState("DrawingVirtualLightManager", false);
                // All four checks must pass (not timed out, not in super save power,
                // isNotInSilentTime true, music switch on) to reach the music branches; if any
                // fails, the else branch logs each check and returns to scene 1.
                if (!SyriToDrawing.getInstance().isTimedOut() && !SyriToDrawing.getInstance().getSuperSavePower() && LightEffectUtils.isNotInSilentTime(GlobalAnimationApplication.getAppContext()) && SettingsUtils.isMusicSwitch(GlobalAnimationApplication.getAppContext())) {
                    // Music not playing: switch to scene 1, remember the captured scene, and
                    // report it to the scene listener or, when none is set, as a broadcast
                    // carrying both numbers. Example: captured scene 3 gives lastScene 3,
                    // currentScene 1 and notifyScene(3, 1).
                    if (!DrawingService.isMusicPlaying()) {
                        int lastScene2 = i;
                        owner.setCurrentScene("DrawingVirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE3", 1);
                        owner.setLastScene("DrawingVirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE3", lastScene2);
                        try {
                            if (owner.sceneListener == null) {
                                Intent intent = new Intent();
                                intent.setAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
                                intent.putExtra("currentScene", 1);
                                intent.putExtra("lastScene", lastScene2);
                                GlobalAnimationApplication.getAppContext().sendBroadcast(intent);
                            } else {
                                owner.notifyScene(lastScene2, 1);
                            }
                        } catch (Exception e) {
                            GbaLog.errorDetailed("DrawingVirtualLightManager", "MSG_STOP_MUSIC_SCENE", e);
                        }
                    } else {
                        // Music playing: a change is reported only when the scene is not already
                        // 1, using the live currentScene rather than the captured one. The report
                        // is sent before setLastScene and setCurrentScene so getCurrentScene still
                        // returns the old scene.
                        if (owner.getCurrentScene() != 1) {
                            try {
                                if (owner.sceneListener == null) {
                                    Intent intent2 = new Intent();
                                    intent2.setAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
                                    intent2.putExtra("currentScene", 1);
                                    intent2.putExtra("lastScene", owner.getCurrentScene());
                                    GlobalAnimationApplication.getAppContext().sendBroadcast(intent2);
                                } else {
                                    owner.notifyScene(owner.getCurrentScene(), 1);
                                    GbaLog.debug("DrawingVirtualLightManager", "receive MSG_STOP_LIGHT_AND_RECOVERY_STATE3");
                                }
                            } catch (Exception e2) {
                                GbaLog.errorDetailed("DrawingVirtualLightManager", "MSG_STOP_MUSIC_SCENE", e2);
                            }
                            owner.setLastScene("DrawingVirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE2", owner.getCurrentScene());
                            owner.setCurrentScene("DrawingVirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE2", 1);
                        }
                        // Audio visualizer capture is turned on here unless SyriToDrawing reports
                        // screen state 2, in which case it is turned off.
                        if (SyriToDrawing.getInstance().getScreenState() != 2) {
                            VisualizerAudioManager.getInstance().setEnabled("DrawingVirtualLightManager", true);
                            return;
                        } else {
                            VisualizerAudioManager.getInstance().setEnabled("DrawingVirtualLightManager", false);
                            return;
                        }
                    }
                } else {
                    GbaLog.debug("DrawingVirtualLightManager", StringBuilderUtils.newBuilder("isTimeOut: ").append(SyriToDrawing.getInstance().isTimedOut()).toString());
                    GbaLog.debug("DrawingVirtualLightManager", "isSuperSavePowerMode: " + SyriToDrawing.getInstance().getSuperSavePower());
                    GbaLog.debug("DrawingVirtualLightManager", "isInSettingDuration: " + LightEffectUtils.isNotInSilentTime(GlobalAnimationApplication.getAppContext()));
                    GbaLog.debug("DrawingVirtualLightManager", "isMusicSwitchOn: " + SettingsUtils.isMusicSwitch(GlobalAnimationApplication.getAppContext()));
                    int lastScene3 = i;
                    owner.setCurrentScene("DrawingVirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE1", 1);
                    owner.setLastScene("DrawingVirtualLightManager$MSG_STOP_LIGHT_AND_RECOVERY_STATE1", lastScene3);
                    try {
                        if (owner.sceneListener == null) {
                            Intent intent3 = new Intent();
                            intent3.setAction("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE");
                            intent3.putExtra("currentScene", 1);
                            intent3.putExtra("lastScene", lastScene3);
                            GlobalAnimationApplication.getAppContext().sendBroadcast(intent3);
                        } else {
                            owner.notifyScene(lastScene3, 1);
                        }
                        return;
                    } catch (Exception e3) {
                        GbaLog.errorDetailed("DrawingVirtualLightManager", "MSG_STOP_MUSIC_SCENE", e3);
                        return;
                    }
                }
                break;
            // Closing fade, posted by delayStopLightAndRecovery 500 ms before the stop. Only scene
            // 3 fades, and a running earlier closing fade is cancelled first so two never overlap.
            // Alpha goes from 1 to 0 over 500 ms with linear timing, so it reaches 0 about when
            // the stop message arrives.
            case 259:
                removeMessages(259);
                GbaLog.debug("DrawingVirtualLightManager", "receive MSG_START_ALPHA_ANIMATOR");
                if (owner.currentScene != 3) {
                    return;
                }
                if (owner.fadeAnimator != null && owner.fadeAnimator.isRunning()) {
                    owner.fadeAnimator.cancel();
                }
                owner.fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                owner.fadeAnimator.addUpdateListener(new SceneFadeListener(this, owner));
                owner.fadeAnimator.setDuration(500L);
                owner.fadeAnimator.setInterpolator(new LinearInterpolator());
                owner.fadeAnimator.start();
                return;
            // Removing pending 261 as well means a cancel delayed by setForceDisplayStateOn(false,
            // ..., true) cannot undo this newer on request.
            case 260:
                GbaLog.debug("DrawingVirtualLightManager", "recevice MSG_FORCE_SET_DISPLAYON");
                removeMessages(260);
                removeMessages(261);
                SettingsUtils.setForceDisplayStateOn(owner.displayManager, true, "MSG_FORCE_SET_DISPLAYON");
                return;
            // Cancel is not deduplicated; setForceDisplayStateOn posts it at once or after 500 ms
            // depending on needCancel.
            case 261:
                GbaLog.debug("DrawingVirtualLightManager", "recevice MSG_CANCEL_SET_DISPLAYON");
                SettingsUtils.setForceDisplayStateOn(owner.displayManager, false, "MSG_CANCEL_SET_DISPLAYON");
                return;
            // Content state true, posted at once by notifyContentState, which also removes any
            // pending false report before posting.
            case 262:
                removeMessages(262);
                GbaLog.debug("DrawingVirtualLightManager", "real notifyContentState state true");
                owner.displayStateManager.notifyContentState(0, ScreenStateManager.getInstance().getDisplayModule(), true);
                return;
            // Content state false, delivered 1000 ms after notifyContentState(false) unless a true
            // report removes it within that window.
            case 263:
                GbaLog.debug("DrawingVirtualLightManager", "real notifyContentState state false");
                owner.displayStateManager.notifyContentState(0, ScreenStateManager.getInstance().getDisplayModule(), false);
                return;
            // Posted 2050 ms after a scene 1 view of type 1001, 1002, 1003 or 1004 is added while
            // screen state is 2. cancelFfmgScreenOn or stopVirtualLight removes it; if neither
            // does so in time, the warning is reported.
            case 264:
                GbaLog.debug("DrawingVirtualLightManager", "MSG_FFMG_SCREEN_ON");
                LightEffectUtils.reportWarning("10118_7", "10118_7_1");
                return;
            default:
                return;
        }
    }
}
