/*
 * Animation and state listener whose behaviour depends on its role. onStateChanged turns the
 * effect content state off when the controller's screen state is 1, 3 or 4. onEnd posts message 1
 * to the MonsterController's stateListener handler. onStart only logs.
 */
package app.lighteffect;

import animation.AnimationListener;
import animation.StateListener;

import app.animation.GbaLog;

/**
 * onStateChanged needs a LightEffectController owner, while onEnd needs a
 * MonsterController; the wrong owner throws ClassCastException.
 */
class MonsterAnimationCallback implements StateListener, AnimationListener {
    final Object owner;
    public MonsterAnimationCallback(Object obj) {
        this.owner = obj;
    }

    @Override
    public void onStateChanged() {
        // Any other screen state, such as 2, leaves the content state untouched.
        if (((LightEffectController) this.owner).screenState == 3 || ((LightEffectController) this.owner).screenState == 4 || ((LightEffectController) this.owner).screenState == 1) {
            ((LightEffectController) this.owner).effectController.notifyContentState("LightEffectControllerImpl$setCurrentScreenState2", false);
        }
    }

    @Override
    public void onEnd() {
        GbaLog.debug("MonsterControllerImpl", "onAnimationEnd");
        ((MonsterController) this.owner).stateListener.sendEmptyMessage(1);
    }

    @Override
    public void onStart() {
        GbaLog.debug("MonsterControllerImpl", "onAnimationStart");
    }
}
