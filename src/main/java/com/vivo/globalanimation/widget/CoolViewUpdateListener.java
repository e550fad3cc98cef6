/*
 * Animator update listener whose type picks the target: 0 shifts a NestedScrollLayout, and any
 * other value drives a ParticleCoolView's bitmap offset and hue.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;
import android.view.View;

import app.animation.ColorMatrixUtils;

class CoolViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    final Object target;

    public CoolViewUpdateListener(View target, int type) {
        this.type = type;
        this.target = target;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        switch (this.type) {
            case 0:
                // Only half the animated value is applied; for example, 40 gives an offset of 20.
                float offset = (Float)animator.getAnimatedValue() * 0.5F;
                ((NestedScrollLayout)this.target).applyNestedOffset(offset);
                break;
            default:
                float progress = (Float)animator.getAnimatedValue();
                ParticleCoolView particle = (ParticleCoolView)this.target;
                particle.bitmapOffset = particle.viewHeight * progress * -1.5F;
                ((ParticleCoolView)this.target).colorMatrix.reset();
                // Hue rises from 23 toward 70 over the first half and falls back after it. For
                // example, 0.25 gives 23 + 23 = 46, and 0.75 gives -23 + 70 = 47 after truncation.
                int hue = progress < 0.5F ? (int) (progress * 94.0F) + 23 : (int) ((progress - 0.5) * -94.0) + 70;
                particle = (ParticleCoolView)this.target;
                ColorMatrixUtils.setHsvMatrix(particle.colorMatrix, particle.colorMatrixValues, hue,
                        29, 255, 219);
        }
    }
}
