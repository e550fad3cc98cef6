/*
 * Maps input t to (t-1)^5 + 1, so 0 gives 0, 1 gives 1, and 0.5 gives 0.96875.
 */
package com.vivo.globalanimation.widget;

import android.view.animation.Interpolator;

/**
 * 缓出动画器。
 */

class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float value) {
        return (value - 1.0f) * ((value - 1.0f) * ((value - 1.0f) * ((value - 1.0f) * (value - 1.0f))))
                + 1.0f;
    }
}
