package app.lighteffect;

import animation.AnimationListener;
import animation.AnimationStateListener;

import app.animation.GbaLog;

/**
 * onAnimationStateChanged needs a LightEffectController owner, while onAnimationEnd needs a
 * MonsterController; the wrong owner throws ClassCastException.
 */
class MonsterAnimationCallback implements AnimationStateListener, AnimationListener {
    final Object owner;
    public MonsterAnimationCallback(Object obj) {
        this.owner = obj;
    }

    @Override
    public void onAnimationStateChanged() {
        // Screen states 1, 3 and 4 turn the effect state off. Other states leave it unchanged.
        if (((LightEffectController) this.owner).screenState == 3 || ((LightEffectController) this.owner).screenState == 4 || ((LightEffectController) this.owner).screenState == 1) {
            ((LightEffectController) this.owner).effectController.setEffectState("LightEffectControllerImpl$setCurrentScreenState2", false);
        }
    }

    @Override
    public void onAnimationEnd() {
        GbaLog.debug("MonsterControllerImpl", "onAnimationEnd");
        ((MonsterController) this.owner).stateListener.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationStart() {
        GbaLog.debug("MonsterControllerImpl", "onAnimationStart");
    }
}
