/*
 * Maps an animation fraction through a viscous-fluid easing curve, scaled so that an input of 1
 * maps to 1. FlywheelOverScroller uses it for its mode 0 interpolation.
 */
package overscroll;

import android.view.animation.Interpolator;

import androidx.constraintlayout.motion.widget.NumberUtils;

class ViscousFluidInterpolator implements Interpolator {
    private static final float VISCOUS_FLUID_SCALE = (1.0f / viscousFluid(1.0f));
    /**
     * OFFSET reads VISCOUS_FLUID_SCALE, so it must stay declared after it, because static fields
     * initialize in textual order. OFFSET is added only to positive results, which keeps an input
     * of 0 at exactly 0.
     */
    private static final float OFFSET = (1.0f - (VISCOUS_FLUID_SCALE * viscousFluid(1.0f)));

    private static float viscousFluid(float f) {
        float x = f * 8.0f;
        if (x < 1.0f) {
            double decay = Math.exp((double) (-x));
            return x - (1.0f - ((float) decay));
        }
        double exp = Math.exp((double) (1.0f - x));
        return NumberUtils.interpolate(1.0f, (float) exp, 0.63212055f, 0.36787945f);
    }

    @Override
    public float getInterpolation(float f) {
        float viscousFluidValue = VISCOUS_FLUID_SCALE * viscousFluid(f);
        if (viscousFluidValue > 0.0f) {
            return viscousFluidValue + OFFSET;
        }
        return viscousFluidValue;
    }
}
