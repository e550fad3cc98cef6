/*
 * Listens to a LightEffectView's breathe-in animator. When it ends, the frame count is reset and,
 * unless the view is stopping, message 3 is posted to the view's handler after 100 ms;
 * LightEffectHandler turns that message into starting fadeInAnimator.
 */
package com.vivo.globalanimation.widget;

import android.animation.Animator;

import androidx.appcompat.app.StringBuilderUtils;

import animation.LogUtil;
import app.animation.GbaLog;

class BreatheInListener implements Animator.AnimatorListener {
    final LightEffectView view;

    BreatheInListener(LightEffectView view) {
        this.view = view;
    }

    public void onAnimationCancel(Animator animation) {
        GbaLog.debug("LightEffectView", "mBreatheInAnim onAnimationCancel");
    }

    public void onAnimationEnd(Animator animation) {
        LogUtil.appendAndLog(StringBuilderUtils.newBuilder("mBreatheInAnim -> mBreatheOutAnim, mIsAnimStopping = "), this.view.stopped,
                "LightEffectView");
        this.view.frameCount = 0;
        // Any queued message 3 is dropped first, so repeated ends leave at most one pending start.
        if (this.view.handler != null && this.view.handler.hasMessages(3)) {
            this.view.handler.removeMessages(3);
        }

        // A stopping view gets no follow-up message, which ends the chain here.
        if (!this.view.stopped) {
            this.view.handler.sendEmptyMessageDelayed(3, 100L);
        }

    }

    public void onAnimationRepeat(Animator animation) {
        GbaLog.debug("LightEffectView", "mBreatheInAnim onAnimationRepeat");
    }

    public void onAnimationStart(Animator animation) {
        GbaLog.debug("LightEffectView", "<mBreatheInAnim>");
    }
}
