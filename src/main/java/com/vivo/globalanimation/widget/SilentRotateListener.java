/*
 * Rotates a SilentView's hue: each update turns progress into drawState, rebuilds the color matrix
 * from it and redraws.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;

import app.animation.ColorMatrixUtils;

class SilentRotateListener implements ValueAnimator.AnimatorUpdateListener {
    final SilentView view;

    SilentRotateListener(SilentView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float progress = (Float) animator.getAnimatedValue();
        // Progress values of 0, 0.5 and 1 give -180, 0 and 180.
        this.view.drawState = (int) (progress * 360.0F - 180.0F);
        ColorMatrix matrix = this.view.colorMatrix;
        SilentView silent = this.view;
        ColorMatrixUtils.setHsvMatrix(matrix, silent.colorMatrixValues, silent.drawState,
                29, 255, 219);
        this.view.invalidate();
    }
}
