/*
 * On each frame of the press animation, stores the animated ARGB value in the button's currentTint
 * and applies it to the background as a multiply tint. The release can then start from the color
 * reached.
 */
package com.vivo.vivowidget;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class TintColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimButton button;

    TintColorUpdateListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final AnimButton button = this.button;
        // The animated value is an Integer because the animator is built with ofArgb.
        button.currentTint = (int) animation.getAnimatedValue();
        int currentTint = button.currentTint;
        Drawable bg = button.getBackground();
        bg.setTint(currentTint);
        bg.setTintMode(PorterDuff.Mode.MULTIPLY);
        button.setBackground(bg);
    }
}
