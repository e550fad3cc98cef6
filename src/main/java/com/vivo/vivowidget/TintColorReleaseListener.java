/*
 * On each frame of the return animation, stores the animated ARGB value in currentTint and applies
 * it as a background tint. It uses the same steps as TintColorUpdateListener.
 */
package com.vivo.vivowidget;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class TintColorReleaseListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimButton button;

    TintColorReleaseListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.currentTint = (int) animation.getAnimatedValue();
        int currentTint = button.currentTint;
        Drawable bg = button.getBackground();
        bg.setTint(currentTint);
        // MULTIPLY keeps the drawable's shading while darkening it toward the tint, so white
        // leaves the background unchanged.
        bg.setTintMode(PorterDuff.Mode.MULTIPLY);
        button.setBackground(bg);
    }
}
