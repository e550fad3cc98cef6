/*
 * Copies each frame's animated scaleY into the button's currentScaleY, which AnimButton uses as
 * the return animation's start value.
 */
package com.vivo.vivowidget;

import android.animation.ValueAnimator;

class ScaleYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimButton button;

    ScaleYUpdateListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.currentScaleY = (float) animation.getAnimatedValue();
    }
}
