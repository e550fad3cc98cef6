/*
 * Routes each ValueAnimator frame by mode into a field of one widget. Modes 1 and 3 also push the
 * value to the screen, as a background tint or a redraw.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

class AnimSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Object target;
    public final int mode;

    public AnimSizeUpdater(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The target must be the class its mode expects, or the cast throws on the first frame.
        // Mode 1 needs an Integer color; the others need Float values.
        switch (mode) {
            case 0:
                ((AnimButton) target).currentScaleY = (float) animation.getAnimatedValue();
                break;
            case 1:
                ((AnimLinearLayout) target).currentColor = (int) animation.getAnimatedValue();
                AnimLinearLayout animLinearLayout = (AnimLinearLayout) target;
                animLinearLayout.setBackgroundTintList(ColorStateList.valueOf(animLinearLayout.currentColor));
                animLinearLayout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                ((AnimRelativeLayout) target).strokeCurrentWidth = (float) animation.getAnimatedValue();
                ((AnimRelativeLayout) target).invalidate();
                break;
            // AnimScaleButton passes 3 for its release stroke animator; invalidate lets its onDraw
            // paint the new width.
            default:
                ((AnimScaleButton) target).currentStrokeWidth = (float) animation.getAnimatedValue();
                ((AnimScaleButton) target).invalidate();
                break;
        }
    }
}
