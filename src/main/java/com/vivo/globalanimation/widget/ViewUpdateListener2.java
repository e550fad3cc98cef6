/*
 * Update listener whose type chooses both the target class and the animated value type. Type 0
 * moves a NestedScrollLayout's content by a Float. Type 1 sets a ParticleBaseView's audio level
 * from an Integer. Any other value rotates a SilentView's hue as SilentRotateListener does. A type
 * that does not match its target fails with a ClassCastException.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.view.View;

import app.animation.ColorMatrixUtils;

class ViewUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    final Object target;

    public ViewUpdateListener2(View target, int type) {
        this.type = type;
        this.target = target;
    }

    public void onAnimationUpdate(ValueAnimator animator) {

        float moveDistance;
        switch (this.type) {
            case 0:
                moveDistance = (Float)animator.getAnimatedValue();
                ((NestedScrollLayout)this.target).moveContent(moveDistance);
                break;
            case 1:
                int level = (Integer)animator.getAnimatedValue();
                ParticleBaseView particle = (ParticleBaseView)this.target;
                // In silent mode the level is pinned at 90 whatever the animator yields; for
                // example, 30 becomes 90.
                int audioLevel = particle.silentMode ? 90 : level;
                particle.setAudioLevel(audioLevel);
                ((ParticleBaseView)this.target).invalidate();
                break;
            default:
                float part = (Float)animator.getAnimatedValue();
                ((SilentView)this.target).drawState = (int)(part * 360.0F - 180.0F);
                ColorMatrix matrix = ((SilentView)this.target).colorMatrix;
                SilentView silent = ((SilentView)this.target);
                ColorMatrixUtils.setHsvMatrix(matrix, silent.colorMatrixValues, silent.drawState,
                        29, 255, 219);
                ((SilentView)this.target).invalidate();
        }
    }
}
