/*
 * Reacts to telephony call-state changes by posting work to the shared controller's handler.
 * Nothing happens unless the screen-on light-effect setting is enabled. A ringing call loads
 * light-effect data, cancels any pending message 1 and posts message 6 (logged as the in-call sync
 * add). Every other state tears down an added view and posts message 8 (logged as the in-call sync
 * removal). The last state seen is kept in the controller's unusedState, so a second ringing while
 * that value is 2 (CALL_STATE_OFFHOOK) can also post message 7 carrying the top activity.
 */
package app.lighteffect;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.appcompat.widget.LogHelper;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;
import app.animation.SettingsUtils;
import app.animation.VivoUtils;

import java.util.List;

class CallStateListener extends PhoneStateListener {

    /**
     * Controller whose context, handler, flags and state field this listener reads and writes; all
     * effect work is done by posting messages to its handler rather than running here.
     */
    final LightEffectController controller;

    CallStateListener(LightEffectController lightEffectController) {
        super();
        this.controller = lightEffectController;
    }

    @Override // android.telephony.PhoneStateListener
    public void onCallStateChanged(int i, String str) {
        super.onCallStateChanged(i, str);
        GbaLog.info("LightEffectControllerImpl", "onCallStateChanged->state: " + i);
        // Returning here also skips the unusedState update at the end, so a later ringing event
        // compares against the state recorded before the setting was turned off.
        if (!SettingsUtils.isLightEffectScreenOn(this.controller.context)) {
            return;
        }
        if (i == TelephonyManager.CALL_STATE_RINGING) {
            if (LightEffectUtils.isAllowLightEffectAnimation("com.android.phone", 0)) {
                this.controller.loadLightEffectData(this.controller.lightEffect, 0);
                // A queued message 1 is dropped before message 6 is posted, so it cannot run after
                // the ringing setup; the animation-end broadcast posts that same message 1.
                if (this.controller.handler.hasMessages(1)) {
                    this.controller.handler.removeMessages(1);
                }
                GbaLog.info("LightEffectControllerImpl", "send MSG_ADD_SYNC_INCALL");
                this.controller.handler.sendEmptyMessage(6);
                // 2 is TelephonyManager.CALL_STATE_OFFHOOK, so this branch runs when a new call
                // rings while a call is already active.
                if (this.controller.unusedState == 2) {
                    GbaLog.info("LightEffectControllerImpl", "Another RINGING when OFFHOOK!");
                    // Look up the activity currently on top of the task stack
                    Context context = this.controller.context;
                    ComponentName topActivity = null;
                    if (context != null) {
                        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                        if (runningTasks != null && runningTasks.size() >= 1) {
                            topActivity = runningTasks.get(0).topActivity;
                        }
                    }
                    // The activity is only forwarded when a running task was found; with no
                    // context or an empty task list, message 7 is not sent.
                    if (topActivity != null) {
                        GbaLog.debug("VivoUtils", "topComponentName = " + topActivity);
                    }
                    if (topActivity != null) {
                        Message message = new Message();
                        message.what = 7;
                        message.obj = topActivity;
                        message.arg1 = 100;
                        // Any earlier message 7 is removed first, so at most one is queued and
                        // only the latest top activity is delivered.
                        this.controller.handler.removeMessages(7);
                        this.controller.handler.sendMessage(message);
                    }
                }
            }
        } else {
            // The stop message is posted only while the controller reports an added view.
            // viewAdded is cleared afterwards, so repeated idle or offhook events post it once.
            if (this.controller.viewAdded) {
                boolean hasNotch;
                try {
                    Class<?> ftFeature = Class.forName("android.util.FtFeature");
                    hasNotch = (Boolean) ftFeature.getMethod("isFeatureSupport", String.class)
                            .invoke(ftFeature, "vivo.hardware.earphone");
                } catch (Exception e) {
                    LogHelper.logError("hasNotch : ", e, "VivoUtils");
                    hasNotch = false;
                }
                // Message 13 (logged as the bangs stop) is used only when the feature query is
                // false and the build is overseas. Every other combination posts 4, including a
                // failed reflective lookup, which is treated as false and so posts 4 on a
                // non-overseas build.
                if (!hasNotch && VivoUtils.isOverseas()) {
                    GbaLog.info("LightEffectControllerImpl", "send MSG_BANGS_STOP_ANIM");
                    this.controller.handler.sendEmptyMessage(13);
                } else {
                    this.controller.handler.sendEmptyMessage(4);
                }
                this.controller.viewAdded = false;
            }
            // Clearing a pending message 8 before sending a new one leaves a single removal
            // request queued even when states change quickly.
            if (this.controller.handler.hasMessages(8)) {
                this.controller.handler.removeMessages(8);
            }
            GbaLog.info("LightEffectControllerImpl", "send MSG_REMOVE_SYNC_INCALL");
            this.controller.handler.sendEmptyMessage(8);
        }
        // Recorded after every handled state, including RINGING, so the OFFHOOK check above sees
        // the state from the previous event.
        this.controller.unusedState = i;
    }
}
