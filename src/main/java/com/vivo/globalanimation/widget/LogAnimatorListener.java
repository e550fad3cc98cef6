/*
 * Logs the lifecycle of a LightEffectView's ValueAnimator: cancel and end at debug level, start
 * and repeat at info level.
 */
package com.vivo.globalanimation.widget;

import android.animation.Animator;

import app.animation.GbaLog;

/**
 * 动画监听类。
 */
class LogAnimatorListener implements Animator.AnimatorListener {

    /**
     * The view argument is accepted but not kept, so the listener holds no reference to it.
     */
    LogAnimatorListener(LightEffectView view) {
    }

    public void onAnimationCancel(Animator animation) {
        GbaLog.debug("LightEffectView", "ValueAnimator cancel");
    }

    public void onAnimationEnd(Animator animation) {
        GbaLog.debug("LightEffectView", "ValueAnimator end");
    }

    public void onAnimationRepeat(Animator animation) {
        GbaLog.info("LightEffectView", "ValueAnimator repeat");
    }

    public void onAnimationStart(Animator animation) {
        GbaLog.info("LightEffectView", "ValueAnimator start");
    }
}
