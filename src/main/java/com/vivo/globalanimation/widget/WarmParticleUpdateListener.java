/*
 * Drives a ParticleWarmView from animator progress. The bitmap offset moves up 1.5 view heights
 * per unit, and the hue is set on a freshly reset color matrix.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;

import app.animation.ColorMatrixUtils;

class WarmParticleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ParticleWarmView view;

    WarmParticleUpdateListener(ParticleWarmView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        int hue;
        float progress = (Float)animator.getAnimatedValue();
        ParticleWarmView particle = this.view;
        particle.bitmapOffset = particle.viewHeight * progress * -1.5F;
        this.view.colorMatrix.reset();
        // Hue falls from 150 to 70 over the first half and climbs back to 150. For example, 0.25
        // gives 150 - 40 = 110, and 0.75 gives 40 + 70 = 110.
        if (progress < 0.5F) {
            hue = 150 + (int)(progress * -160.0F);
        } else {
            hue = ((int)(((double)progress - 0.5) * 160.0)) + 70;
        }

        particle = this.view;
        ColorMatrixUtils.setHsvMatrix(particle.colorMatrix, particle.colorMatrixValues, hue,
                29, 255, 219);
    }
}
