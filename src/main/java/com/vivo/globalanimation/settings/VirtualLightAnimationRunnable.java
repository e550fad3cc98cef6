package com.vivo.globalanimation.settings;

import android.view.View;

import app.animation.frame.LightView;

/**
 * Reused runnable: configure sets view and show before each post. A null view makes run do
 * nothing. Otherwise view must be a LightView, which is started with 3000 or stopped.
 */
class VirtualLightAnimationRunnable implements Runnable {
    private View view;
    private boolean show;

    VirtualLightAnimationRunnable(VirtualLightChooseStyleActivity virtualLightChooseStyleActivity, VirtualLightPageChangeListener virtualLightPageChangeListener) {
    }

    // Sets the view to animate and whether the animation starts or stops
    static void configure(VirtualLightAnimationRunnable virtualLightAnimationRunnable, View view, boolean show) {
        virtualLightAnimationRunnable.view = view;
        virtualLightAnimationRunnable.show = show;
    }

    @Override // java.lang.Runnable
    public void run() {
        View view = this.view;
        if (view == null) {
            return;
        }
        if (this.show) {
            ((LightView) view).startAnimation(3000);
        } else {
            ((LightView) view).stopAnimation();
        }
    }
}
