package com.vivo.globalanimation.settings;

import android.view.View;

import app.animation.frame.LightView;

/**
 * configure fills the fields before each post. A null view is ignored. Otherwise view is cast to
 * LightView and started with 3000 when show is true, or stopped.
 */
class VirtualLightPreviewAnimationRunnable implements Runnable {
    private View view;
    private boolean show;

    VirtualLightPreviewAnimationRunnable(VirtualLightPreviewActivity virtualLightPreviewActivity, ApplyOrCloseClickListener applyOrCloseClickListener) {
    }

    // Sets the view to animate and whether the animation starts or stops
    static void configure(VirtualLightPreviewAnimationRunnable virtualLightPreviewAnimationRunnable, View view, boolean show) {
        virtualLightPreviewAnimationRunnable.view = view;
        virtualLightPreviewAnimationRunnable.show = show;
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
