/*
 * Maps animator progress to a SilentView's upward offset of 1.5 view heights per unit, then
 * redraws; for example, 0.5 with height 200 gives -150.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;

class SilentOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final SilentView view;

    SilentOffsetListener(SilentView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        this.view.offsetY = (Float) animator.getAnimatedValue() * this.view.viewHeight * -1.5F;
        this.view.invalidate();
    }
}
