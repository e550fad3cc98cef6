/*
 * Applies the closing fade that LightMessageHandler builds for scene 3 to the manager's view. It
 * cancels the animation as soon as the scene changes or the view is cleared, so alpha is not
 * touched again after either happens.
 */
package app.light;

import android.animation.ValueAnimator;

class SceneFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final VirtualLightManager manager;

    SceneFadeListener(LightMessageHandler handler, VirtualLightManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only fade while still in scene 3
        if (this.manager.currentScene != 3) {
            animation.cancel();
            return;
        }
        float value = (float) animation.getAnimatedValue();
        if (this.manager.view != null) {
            this.manager.view.setAlpha(value);
        } else {
            animation.cancel();
        }
    }
}
