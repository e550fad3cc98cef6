/*
 * Routes each ValueAnimator frame by mode into a field of one widget. Modes 2 and above also apply
 * the stored color as a MULTIPLY background tint, while modes 0 and 1 only store the value.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

class AnimTintUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Object target;
    public final int mode;

    public AnimTintUpdater(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The target must match the class its mode expects, or the cast throws on the first frame.
        // Modes 0 and 1 need Float values; the rest need Integer colors.
        switch (mode) {
            case 0:
                ((AnimButton) target).currentScaleX = (float) animation.getAnimatedValue();
                break;
            case 1:
                ((AnimLinearLayout) target).pressedAlpha = (float) animation.getAnimatedValue();
                break;
            case 2:
                ((AnimRelativeLayout) target).startColor = (int) animation.getAnimatedValue();
                AnimRelativeLayout animRelativeLayout = (AnimRelativeLayout) target;
                // ColorStateList.valueOf gives one color for every state, so the tint is the same
                // whether the view is pressed, focused or disabled.
                animRelativeLayout.setBackgroundTintList(ColorStateList.valueOf(animRelativeLayout.startColor));
                animRelativeLayout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                break;
            // AnimScaleButton passes 3 for its release color animator, so its startColor stays
            // current for the next release.
            default:
                ((AnimScaleButton) target).startColor = (int) animation.getAnimatedValue();
                AnimScaleButton animScaleButton = (AnimScaleButton) target;
                animScaleButton.setBackgroundTintList(ColorStateList.valueOf(animScaleButton.startColor));
                animScaleButton.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                break;
        }
    }
}
