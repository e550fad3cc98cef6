/*
 * Animation listener for the light effect. onEnd posts message 1 to the LightEffectController's
 * handler. onCancel clears the static inCallSync flag and drops pending message 8 on the handler
 * it reaches through the EffectHandler owner. onStart only logs.
 */
package app.lighteffect;

import animation.AnimationCancelListener;
import animation.AnimationListener;

import app.animation.GbaLog;

/**
 * onCancel needs an EffectHandler owner, while onEnd needs a LightEffectController; the
 * wrong owner throws ClassCastException.
 */
class LightAnimationCallback implements AnimationListener, AnimationCancelListener {
    final Object owner;
    public LightAnimationCallback(Object obj) {
        this.owner = obj;
    }

    @Override
    public void onCancel() {
        // The flag is cleared before the pending message 8 is removed.
        LightEffectController.inCallSync = false;
        ((EffectHandler) this.owner).controller.handler.removeMessages(8);
    }

    @Override
    public void onEnd() {
        GbaLog.info("LightEffectControllerImpl", "onAnimationEnd");
        ((LightEffectController) this.owner).handler.sendEmptyMessage(1);
    }

    @Override
    public void onStart() {
        GbaLog.info("LightEffectControllerImpl", "onAnimationStart");
    }
}
