/*
 * Turns four global-animation broadcast actions into work for the light-effect controller. The
 * animation-end, screen-state and in-call-flag actions post handler messages 1, 16 and 17. The
 * FFMP-state action asks CommunicationManager either to restore the effect or to schedule it after
 * 50 ms, chosen by the fromType extra. Any other action is ignored.
 */
package app.lighteffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.globalanimation.CommunicationManager;

import app.animation.GbaLog;

class EffectAnimationReceiver extends BroadcastReceiver {

    final LightEffectController controller;

    EffectAnimationReceiver(LightEffectController lightEffectController, LightActivityObserver lightActivityObserver) {
        super();
        this.controller = lightEffectController;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The outer catch also covers an intent without an action: calling equals on the null
        // action throws, and the exception is logged while the broadcast is dropped.
        try {
            String action = intent.getAction();
            if (action.equals("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_END")) {
                GbaLog.info("LightEffectControllerImpl", "EffectAnimationEndReceiver onAnimationEnd");
                this.controller.handler.sendEmptyMessage(1);
            } else if (action.equals("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_UPDATE_SCREEN_STATE")) {
                GbaLog.info("LightEffectControllerImpl", "EffectAnimationEndReceiver ACTION_EFFECT_ANIMATION_UPDATE_STATE");
                this.controller.handler.sendEmptyMessage(16);
            } else if (action.equals("com.vivo.globalanimation.receiver.EFFECT_ANIMATION_UPDATE_ISINCALL_FLAG_STATE")) {
                GbaLog.info("LightEffectControllerImpl", "EffectAnimationEndReceiver ACTION_EFFECT_ISINCALL_FLAG_STATE");
                this.controller.handler.sendEmptyMessage(17);
            } else if (action.equals("com.vivo.globalanimation.receiver.LIGHT_FFMP_STATE")) {
                GbaLog.info("LightEffectControllerImpl", "EffectAnimationEndReceiver ACTION_LIGHT_FFMP_STATE");
                try {
                    // fromType defaults to 0 when the extra is absent, so such an intent schedules
                    // the light effect; any value other than 0 or 1 does nothing.
                    int fromType = intent.getIntExtra("fromType", 0);
                    if (fromType == 1) {
                        CommunicationManager.getInstance().scheduleEffectRestore();
                    } else if (fromType == 0) {
                        CommunicationManager.getInstance().scheduleLightEffect(50L);
                    }
                } catch (Exception e) {
                    GbaLog.error("LightEffectControllerImpl", "EffectAnimationEndReceiver ACTION_LIGHT_FFMP_STATE");
                }
            }
        } catch (Exception e) {
            GbaLog.errorDetailed("LightEffectControllerImpl", "Intent getAction Error!", e);
        }
    }
}
