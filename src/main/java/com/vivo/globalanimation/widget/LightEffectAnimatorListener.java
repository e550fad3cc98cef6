/*
 * Logs each lifecycle event of a LightEffectView's light animator, and only the end event changes
 * state, by resetting the view's frame counter to zero.
 */
package com.vivo.globalanimation.widget;

import android.animation.Animator;

import app.animation.GbaLog;

class LightEffectAnimatorListener implements Animator.AnimatorListener {
    final LightEffectView view;
    LightEffectAnimatorListener(LightEffectView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        GbaLog.info("LightEffectView", "mLightAnim onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        GbaLog.debug("LightEffectView", "mLightAnim onAnimationEnd");
        // Animator also reports end after a cancel, so the counter returns to zero whether the
        // light animation finishes or is cancelled.
        this.view.frameCount = 0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        GbaLog.debug("LightEffectView", "mLightAnim onAnimationCancel");

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        GbaLog.debug("LightEffectView", "mLightAnim onAnimationRepeat");

    }
}
