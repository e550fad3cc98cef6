/*
 * Ties the lifecycle of a LightEffectView's animator set to the view's outside listener. Start
 * forwards onStart. End first clears the drawing, setting both the paint alpha and the glow view's
 * image alpha to 0, then forwards onEnd.
 */
package com.vivo.globalanimation.widget;

import android.animation.Animator;

import app.animation.GbaLog;

/**
 * 呼吸动画监听类。
 */

class AnimatorSetListener implements Animator.AnimatorListener {

    /**
     * view 对象。
     */
    final LightEffectView view;

    /**
     * 构造
     * @param view 当前view
     */
    AnimatorSetListener(LightEffectView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        GbaLog.debug("LightEffectView", "mAnimatorSet onAnimationCancel");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        GbaLog.debug("LightEffectView", " -> 0");
        // Zero alpha leaves nothing visible after the set finishes; paint is used without a null
        // check, while the glow view and listener are checked.
        this.view.paint.setAlpha(0);
        if (this.view.glowView != null) {
            this.view.glowView.setImageAlpha(0);
        }

        if (this.view.listener != null) {
            this.view.listener.onEnd();
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        GbaLog.debug("LightEffectView", "mAnimatorSet onAnimationRepeat");
    }

    @Override
    public void onAnimationStart(Animator animation) {
        GbaLog.debug("LightEffectView", "0 -> mBreatheEnterAnim");
        if (this.view.listener != null) {
            this.view.listener.onStart();
        }

    }
}
