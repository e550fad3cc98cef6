/*
 * Handles super power save broadcasts by setting the super-save flag on IncomingScene,
 * NotificationScene and SyriTo together. An sps_action of "entered" sets the three flags and turns
 * the virtual light content state off. "exited" clears them. Any other value or action is ignored.
 * The constructor arguments are not kept, and exceptions are logged.
 */
package app.lighteffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.animation.GbaLog;
import app.light.VirtualLightManager2;
import app.syrito.IncomingScene;
import app.syrito.SyriTo;
import app.syrito.NotificationScene;

class PowerSaveReceiver extends BroadcastReceiver {
    PowerSaveReceiver(VirtualLightController virtualLightController, MusicStateReporter musicStateReporter) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            if ("intent.action.super_power_save_send".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("sps_action");
                GbaLog.debug("VirtualLightControllerImpl", "action = " + stringExtra);
                if ("entered".equals(stringExtra)) {
                    GbaLog.debug("VirtualLightControllerImpl", "SPS_ACTION_ENTER");
                    IncomingScene.getInstance().setSuperSavePower(true);
                    NotificationScene.getInstance().setSuperSavePower(true);
                    SyriTo.getInstance().setSuperSavePower(true);
                    VirtualLightManager2.getInstance().setContentState("VirtualLightControllerImpl$onReceive", false);
                    return;
                }
                // Exiting only clears the three flags; it does not turn the content state back on.
                if ("exited".equals(stringExtra)) {
                    GbaLog.debug("VirtualLightControllerImpl", "SPS_ACTION_EXIT");
                    IncomingScene.getInstance().setSuperSavePower(false);
                    NotificationScene.getInstance().setSuperSavePower(false);
                    SyriTo.getInstance().setSuperSavePower(false);
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("VirtualLightControllerImpl", "Intent getStringExtra error!", e);
        }
    }
}
