/*
 * One update listener whose kind picks the target and the effect. Kind 0 moves a GestureView's
 * particle emitter around a circle about the preview centre. Any other kind scrolls a SilentView
 * by setting offsetY and redrawing.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;
import android.view.View;

class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    final Object target;
    public ViewUpdateListener(View view, int k) {
        kind = k;
        target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch(kind) {
            case 0:
                // A value from 0 to 1 becomes one full turn. A value of 0.25 gives π/2, which puts
                // the emitter moveThreshold below the preview centre, since screen y grows
                // downward.
                float angle = (float) ((Float) animation.getAnimatedValue() * Math.PI * 2.0);
                // 使用三角函数计算位置的变化
                float x = (float) (((GestureView) target).moveThreshold * Math.cos(angle))
                        + ((GestureView) target).previewWidth * 0.5f;
                float y = (float) (((GestureView) target).moveThreshold * Math.sin(angle))
                        + ((GestureView) target).previewHeight * 0.5f;

                // 根据旋转角度更新位置
                if (((GestureView) target).particleEffect != null) ((GestureView) target).particleEffect.setPosition((int) x, (int) y);
                break;
            default:
                // A value of 1 gives offsetY = -1.5 × viewHeight, the same spacing SilentView puts
                // between its two stacked copies.
                float value = (Float) animation.getAnimatedValue();
                ((SilentView) target).offsetY = value * ((SilentView) target).viewHeight * -1.5f;
                ((SilentView) target).invalidate();
                break;
        }
    }
}
