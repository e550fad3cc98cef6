/*
 * Drives the fade-in started by VirtualLightManager.startAlphaAnimation: it copies each animated
 * value into the manager's view alpha and cancels the animation once that view has been cleared.
 */
package app.light;

import android.animation.ValueAnimator;

class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VirtualLightManager manager;

    FadeUpdateListener(VirtualLightManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        if (this.manager.view == null) {
            animation.cancel();
        } else {
            this.manager.view.setAlpha(value);
        }
    }
}
