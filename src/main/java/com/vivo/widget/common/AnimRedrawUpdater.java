/*
 * Routes each animated frame by mode into one widget field, as AnimFieldUpdater does, but after
 * storing it also makes the widget redraw or rescale, so the view shows the new value.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

class AnimRedrawUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Object target;
    public final int mode;

    public AnimRedrawUpdater(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Mode 0 expects an Integer color and applies it as a MULTIPLY background tint; modes 1 to
        // 3 expect Float values.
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
                ((AnimLinearLayout) target).currentStrokeWidth = (float) animation.getAnimatedValue();
                ((AnimLinearLayout) target).invalidate();
                break;
            case 2:
                ((AnimRoundRectButton) target).pressProgress = (float) animation.getAnimatedValue();
                ((AnimRoundRectButton) target).updateScale();
                break;
            // AnimStrokeButton passes 3 for its press stroke animator; invalidate makes its onDraw
            // repaint with the new width.
            default:
                ((AnimStrokeButton) target).currentStrokeWidth = (float) animation.getAnimatedValue();
                ((AnimStrokeButton) target).invalidate();
                break;
        }
    }
}
