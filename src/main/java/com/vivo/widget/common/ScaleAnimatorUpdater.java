/*
 * Writes each animated Float from a ValueAnimator into a scale field of the view chosen by a
 * construction-time type: pressedScaleX on AnimLinearLayout for 0, startScaleY on
 * AnimRelativeLayout for 1, and startScaleY on AnimScaleButton otherwise.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.view.View;

class ScaleAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    final Object target;

    public ScaleAnimatorUpdater(View view, int type) {
        this.type = type;
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // No case calls invalidate; the value is only stored.
        switch (this.type) {
            case 0:
                ((AnimLinearLayout) this.target).pressedScaleX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                return;
            case 1:
                ((AnimRelativeLayout) this.target).startScaleY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                return;
            default:
                ((AnimScaleButton) this.target).startScaleY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                return;
        }
    }
}
