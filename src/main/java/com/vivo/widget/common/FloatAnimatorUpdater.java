/*
 * Copies each animated Float from a ValueAnimator into a field of one of several custom views,
 * with the view class and the field chosen by an integer type fixed at construction.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.view.View;

class FloatAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    final Object target;

    public FloatAnimatorUpdater(View view, int type) {
        this.type = type;
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The target is cast on every frame, so a type that does not match the view passed in
        // throws ClassCastException at the first update.
        switch (this.type) {
            // The stroke-width cases also invalidate so the view redraws, while types 1 and 2 only
            // store the scale value.
            case 0:
                ((AnimLinearLayout) this.target).currentStrokeWidth = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((AnimLinearLayout) this.target).invalidate();
                return;
            case 1:
                ((AnimRelativeLayout) this.target).startScaleX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                return;
            case 2:
                ((AnimScaleButton) this.target).startScaleX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                return;
            default:
                ((AnimStrokeRelativeLayout) this.target).currentStrokeWidth = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((AnimStrokeRelativeLayout) this.target).invalidate();
                return;
        }
    }
}
