/*
 * Applies each animated value from a ValueAnimator to one of several custom views picked by a
 * construction-time type: type 0 takes an Integer color and uses it as a MULTIPLY background tint,
 * and the other types take a Float stroke width and invalidate the view so it redraws.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

class TintAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    final Object target;

    public TintAnimatorUpdater(View view, int type) {
        this.type = type;
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The boxed value type must fit the case: an animator producing Float values for type 0,
        // or Integer values for the other types, throws ClassCastException at the cast.
        switch (this.type) {
            case 0:
                ((AnimLinearLayout) this.target).currentColor = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ((AnimLinearLayout) this.target).setBackgroundTintList(ColorStateList.valueOf(((AnimLinearLayout) this.target).currentColor));
                ((AnimLinearLayout) this.target).setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                return;
            case 1:
                ((AnimRelativeLayout) this.target).strokeCurrentWidth = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((AnimRelativeLayout) this.target).invalidate();
                return;
            case 2:
                ((AnimScaleButton) this.target).currentStrokeWidth = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((AnimScaleButton) this.target).invalidate();
                return;
            default:
                ((AnimStrokeRelativeLayout) this.target).currentStrokeWidth = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((AnimStrokeRelativeLayout) this.target).invalidate();
                return;
        }
    }
}
