/*
 * Copies each ValueAnimator frame into a field of one widget, with the mode choosing both the type
 * the target is cast to and the field that receives the value. Only mode 0 does more, retinting
 * the background.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

class AnimFieldUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Object target;
    public final int mode;

    public AnimFieldUpdater(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast runs on every frame, so a target of the wrong class for its mode throws
        // ClassCastException at the first update.
        switch (mode) {
            case 0:
                ((AnimButton) target).currentTint = (int) animation.getAnimatedValue();
                AnimButton animButton = (AnimButton) target;
                int fTint = animButton.currentTint;
                Drawable d = animButton.getBackground();
                if (d != null) {
                    d.setTint(fTint);
                    d.setTintMode(PorterDuff.Mode.MULTIPLY);
                    animButton.setBackground(d);
                }
                break;
            case 1:
                ((AnimLinearLayout) target).pressedScaleY = (float) animation.getAnimatedValue();
                break;
            case 2:
                ((AnimRelativeLayout) target).startAlpha = (float) animation.getAnimatedValue();
                break;
            // Every mode other than 0 to 2 lands here; AnimScaleButton passes 3 for its press
            // alpha animator.
            default:
                ((AnimScaleButton) target).startAlpha = (float) animation.getAnimatedValue();
                break;
        }
    }
}
