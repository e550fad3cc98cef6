/*
 * Pushes each animated value from a ValueAnimator into one of three custom views chosen by a
 * construction-time type: types 0 and 1 take an Integer color, store it as startColor and apply it
 * as a MULTIPLY background tint, while any other type takes a Float stroke width and invalidates
 * the view.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

class TintStrokeAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    final Object target;

    public TintStrokeAnimatorUpdater(View view, int type) {
        this.type = type;
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each frame casts both the target and the animated value, so a view class or value type
        // that does not fit the case throws ClassCastException.
        switch (this.type) {
            case 0:
                ((AnimRelativeLayout) this.target).startColor = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ((AnimRelativeLayout) this.target).setBackgroundTintList(ColorStateList.valueOf(((AnimRelativeLayout) this.target).startColor));
                ((AnimRelativeLayout) this.target).setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                return;
            case 1:
                ((AnimScaleButton) this.target).startColor = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ((AnimScaleButton) this.target).setBackgroundTintList(ColorStateList.valueOf(((AnimScaleButton) this.target).startColor));
                ((AnimScaleButton) this.target).setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                return;
            default:
                ((AnimStrokeButton) this.target).currentStrokeWidth = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((AnimStrokeButton) this.target).invalidate();
                return;
        }
    }
}
