/*
 * Mirrors the breathe-in listener for the breathe-out animator. On end it resets the view's frame
 * count and clears any queued message 2. Unless the view is stopping, it then posts message 2
 * after 100 ms, which LightEffectHandler handles by starting fadeOutAnimator.
 */
package com.vivo.globalanimation.widget;

import android.animation.Animator;

import androidx.appcompat.app.StringBuilderUtils;

import animation.LogUtil;
import app.animation.GbaLog;

class BreatheOutListener implements Animator.AnimatorListener {

    /**
     * view 对象。
     */
    final LightEffectView view;

    /**
     * 构造
     * @param view 当前view
     */
    BreatheOutListener(LightEffectView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil.appendAndLog(StringBuilderUtils.newBuilder("mBreatheOutAnim -> mBreatheInAnim, mIsAnimStopping = "), this.view.stopped,
                "LightEffectView");
        this.view.frameCount = 0;
        // Removing first keeps only one delayed message 2 in the queue.
        if (this.view.handler != null && this.view.handler.hasMessages(2)) {
            this.view.handler.removeMessages(2);
        }

        if (!this.view.stopped) {
            this.view.handler.sendEmptyMessageDelayed(2, 100L);
        }

    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
        GbaLog.debug("LightEffectView", "<mBreatheOutAnim>");
    }
}
