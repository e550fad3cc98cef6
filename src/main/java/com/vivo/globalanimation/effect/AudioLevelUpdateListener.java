/*
 * Forwards each integer a ValueAnimator produces to MeshSurfaceView.setAudioLevel, so every
 * animation frame becomes one audio level update. The cast expects an int-valued animator, such as
 * one built with ofInt.
 */
package com.vivo.globalanimation.effect;

import android.animation.ValueAnimator;

class AudioLevelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MeshSurfaceView view;
    AudioLevelUpdateListener(MeshSurfaceView meshSurfaceView) {
        view = meshSurfaceView;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int amplitude = (int) animation.getAnimatedValue();
        view.setAudioLevel(amplitude);
    }
}
