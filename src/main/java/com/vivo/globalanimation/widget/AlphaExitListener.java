/*
 * Responds to the alpha exit animator's lifecycle on a LightEffectView. At start it records the
 * glow view's current image alpha into the view. At end it stops the view's animatorSet if that
 * set is still running. Cancel and repeat only log.
 */
package com.vivo.globalanimation.widget;

import android.animation.Animator;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.appcompat.widget.LogHelper;
import app.animation.GbaLog;

/**
 * 透明度动画监听器。
 */
class AlphaExitListener implements Animator.AnimatorListener {

    /**
     * view 对象。
     */
    final LightEffectView view;

    /**
     * 构造
     * @param view 当前view
     */
    AlphaExitListener(LightEffectView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        GbaLog.debug("LightEffectView", "mAlphaExitAnim onAnimationCancel");

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        GbaLog.debug("LightEffectView", "mAlphaExitAnim onAnimationEnd");
        // Both checks guard a set that is unset or already stopped; end() jumps the set to its
        // final values rather than leaving it part-way through.
        if (this.view.animatorSet != null && this.view.animatorSet.isRunning()) {
            this.view.animatorSet.end();
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        GbaLog.debug("LightEffectView", "mAlphaExitAnim onAnimationRepeat");

    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (this.view.glowView != null) {
            // imageAlpha keeps the glow alpha from the moment the exit begins; with no glow view
            // it keeps its previous value.
            this.view.imageAlpha = this.view.glowView.getImageAlpha();
            LogHelper.appendAndLog(StringBuilderUtils.newBuilder("mAlphaExitAnim onAnimationStart, mGlowExitStartAlpha = "), this.view.imageAlpha,
                    "LightEffectView");
        }

    }
}
