/*
 * Chains the phases of a LightEffectView's breathe effect: when the enter animator starts it
 * clears the view's stopped flag, and when it ends it starts the view's fade-out animator, if one
 * is set.
 */
package com.vivo.globalanimation.widget;

import android.animation.Animator;

import app.animation.GbaLog;

class BreatheAnimatorListener implements Animator.AnimatorListener {
    final LightEffectView view;
    BreatheAnimatorListener(LightEffectView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        GbaLog.debug("LightEffectView", "<mBreatheEnterAnim>");
        view.stopped = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        GbaLog.debug("LightEffectView", "mBreatheEnterAnim -> mBreatheInAnim");
        if (view.fadeOutAnimator != null) {
            view.fadeOutAnimator.start();
        }
    }

    /**
     * Cancel does nothing here, but Animator calls onAnimationEnd after onAnimationCancel, so a
     * cancelled enter animation still starts the fade-out.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        GbaLog.info("LightEffectView", "mBreatheEnterAnim -> Repeat");
    }
}
