/*
 * Copies each frame's animated scaleX into the button's currentScaleX, which AnimButton uses as
 * the return animation's start value.
 */
package com.vivo.vivowidget;

import android.animation.ValueAnimator;

class ScaleXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimButton button;

    ScaleXUpdateListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.currentScaleX = (float)animation.getAnimatedValue();
    }
}
