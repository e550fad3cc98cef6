/*
 * Handles stop and state broadcasts for the music and notification light effects, chosen by intent
 * action. The stop-scene action sets the current and last scene from extras. The stop-music action
 * may mark a SyriTo timeout, turns the content state off and, except for three named sources,
 * removes effect protection 6. The two process-live actions remove protection for the
 * animationType extra. The notify-stop action removes protection 4. The FFMP state action
 * schedules a recovery or a check based on fromType. Any exception, including one from a null
 * action, is caught and logged.
 */
package app.lighteffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.animation.GbaLog;
import app.light.VirtualLightManager2;
import app.syrito.SyriTo;

import com.vivo.globalanimation.CommunicationManager;
import com.vivo.globalanimation.GlobalAnimationApplication;

class SyriToReceiver extends BroadcastReceiver {
    final VirtualLightController controller;
    SyriToReceiver(VirtualLightController virtualLightController, MusicStateReporter musicStateReporter) {
        this.controller = virtualLightController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            GbaLog.info("VirtualLightControllerImpl", "  action ===   " + action);
            if (action.equals("com.vivo.globalanimation.receiver.MSG_STOP_MUSIC_SCENE")) {
                // Missing extras give 0 for both scenes.
                int currentScene = intent.getIntExtra("currentScene", 0);
                int lastScene = intent.getIntExtra("lastScene", 0);
                VirtualLightManager2.getInstance().setCurrentScene("VirtualLightControllerImpl$MSG_STOP_LIGHT_AND_RECOVERY_STATE3", currentScene);
                VirtualLightManager2.getInstance().setLastScene("VirtualLightControllerImpl$MSG_STOP_LIGHT_AND_RECOVERY_STATE3", lastScene);
            } else if (action.equals("com.vivo.globalanimation.receiver.STOP_MUSIC_SCENE")) {
                String from = intent.getStringExtra("from");
                String timeOut = intent.getStringExtra("timeOut");
                // Only the exact string "true" marks a timeout; any other value or a missing extra
                // leaves the SyriTo flag as it was and does not reset it.
                if (!TextUtils.isEmpty(timeOut) && "true".equals(timeOut)) {
                    SyriTo.getInstance().setTimedOut(true);
                }
                GbaLog.info("VirtualLightControllerImpl", "StopSyriToReceiver from:" + from + " process:" + GlobalAnimationApplication.getProcessName(this.controller.context, android.os.Process.myPid()));
                // The content state is turned off for every source, before the source is checked.
                VirtualLightManager2.getInstance().setContentState(from, false);
                // These three sources keep effect protection 6. For example,
                // "virtual_update_ui_key_music_volume" turns the content off but does not call
                // removeEffectProtect.
                if (!TextUtils.isEmpty(from) && (from.equals("virtual_update_ui_key_infraredocclusion") || from.equals("virtual_update_ui_key_music_volume") || from.equals("virtual_update_display_infraredocclusion"))) {
                    return;
                }
                CommunicationManager.getInstance().removeEffectProtect(6);
            } else if (action.equals("com.vivo.globalanimation.receiver.MSG_STOP_PROCESS_LIVE")) {
                GbaLog.info("VirtualLightControllerImpl", "ACTION_MSG_STOP_PROCESS_LIVE" + intent.getIntExtra("animationType", -1));
                // Without the extra, -1 is passed to removeEffectProtect.
                CommunicationManager.getInstance().removeEffectProtect(intent.getIntExtra("animationType", -1));
            } else if (action.equals("com.vivo.globalanimation.receiver.MSG_STOP_NOTIFICATION_PROCESS_LIVE")) {
                GbaLog.info("VirtualLightControllerImpl", "ACTION_MSG_STOP_NOTI_PROCESS_LIVE" + intent.getIntExtra("animationType", -1));
                CommunicationManager.getInstance().removeEffectProtect(intent.getIntExtra("animationType", -1));
            } else if (action.equals("com.vivo.globalanimation.receiver.VIRTUAL_NOTIFY_STOP")) {
                CommunicationManager.getInstance().removeEffectProtect(4);
            } else if (action.equals("com.vivo.globalanimation.receiver.LIGHT_FFMP_STATE")) {
                GbaLog.info("VirtualLightControllerImpl", "ACTION_LIGHT_FFMP_STATE");
                try {
                    int fromType = intent.getIntExtra("fromType", 0);
                    // fromType 2 schedules a delayed recovery and 3 a light effect check; any
                    // other value, including the default 0, does nothing.
                    if (fromType == 2) {
                        CommunicationManager.getInstance().scheduleDelayedRecovery();
                    } else if (fromType == 3) {
                        CommunicationManager.getInstance().scheduleLightEffectCheck();
                    }
                } catch (Exception e) {
                    // This inner catch logs FFMP errors without the stack trace and stops them
                    // from reaching the outer handler.
                    GbaLog.error("VirtualLightControllerImpl", "ACTION_LIGHT_FFMP_STATE e");
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("VirtualLightControllerImpl", "Intent getIntExtra error!", e);
        }
    }
}
