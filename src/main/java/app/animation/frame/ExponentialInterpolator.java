/*
 * Maps animation progress through a two-piece curve that is scaled so an input of 1 yields 1. An
 * input of 0 yields 0, because the offset is added only to positive values.
 */
package app.animation.frame;

import android.view.animation.Interpolator;

import androidx.constraintlayout.motion.widget.NumberUtils;

public final class ExponentialInterpolator implements Interpolator {
    private static final float scale = 1.0F / exponentialCurve(1.0F);
    private static final float offset = 1.0F - scale * exponentialCurve(1.0F);

    /**
     * Input 0.1 becomes p 0.4, which takes the first branch and returns 0.4 - (1 - e^-0.4), about
     * 0.0703, before getInterpolation scales it.
     */
    private static float exponentialCurve(float p) {
        p *= 4F;
        return p < 1.0F ? p - (1.0F - (float) Math.exp(-p)) : NumberUtils.interpolate(1.0F, (float) Math.exp(1.0F - p), 0.63212055F, 0.36787945F);
    }

    public ExponentialInterpolator() {
    }

    public float getInterpolation(float input) {
        float value = scale * exponentialCurve(input);
        return value > 0.0F ? value + offset : value;
    }
}
