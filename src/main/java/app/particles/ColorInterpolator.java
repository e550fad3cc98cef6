/*
 * Numeric helpers for particle animation: a scaled square-root product, an ARGB blend done on
 * gamma-expanded colour channels, and the two-segment linear interpolation that AnimatedValue
 * uses.
 */
package app.particles;

import androidx.constraintlayout.motion.widget.NumberUtils;

public class ColorInterpolator {
    /**
     * Returns 2 times sqrt(scale) times value; for value 3 and scale 4 that is 12.
     */
    public static double scaledSqrt(double value, double scale) {
        return Math.sqrt(scale) * 2.0D * value;
    }

    public int blendArgb(int color1, int color2, float t) {
        // Colour channels are raised to the power 2.2 before mixing and brought back by 1/2.2
        // (0.4545...) afterwards. Alpha is mixed as a plain 0..1 fraction.
        float a1 = (float) (color1 >> 24 & 0xFF) / 255.0F;
        float r1 = (float) Math.pow((float) (color1 >> 16 & 0xFF) / 255.0F, 2.2d);
        float g1 = (float) Math.pow((float) (color1 >> 8 & 0xFF) / 255.0F, 2.2d);
        float b1 = (float) Math.pow((float) (color1 & 0xFF) / 255.0F, 2.2d);
        float a2 = (float) (color2 >> 24 & 0xFF) / 255.0F;
        float r2 = (float) Math.pow((float) (color2 >> 16 & 0xFF) / 255.0F, 2.2d);
        float g2 = (float) Math.pow((float) (color2 >> 8 & 0xFF) / 255.0F, 2.2d);
        float b2 = (float) Math.pow((float) (color2 & 0xFF) / 255.0F, 2.2d);
        float a = NumberUtils.interpolate(a2, a1, t, a1);
        float r = NumberUtils.interpolate(r2, r1, t, r1);
        float g = NumberUtils.interpolate(g2, g1, t, g1);
        float b = NumberUtils.interpolate(b2, b1, t, b1);
        r = (float) Math.pow(r, 0.45454545454545453d);
        g = (float) Math.pow(g, 0.45454545454545453d);
        b = (float) Math.pow(b, 0.45454545454545453d);
        return Math.round(255.0F * a) << 24
                | Math.round(255.0F * r) << 16
                | Math.round(255.0F * g) << 8
                | Math.round(255.0F * b);
    }

    public float piecewiseLerp(float from, float to, float low, float t, float high) {
        // Moves from 'from' at t = 0 to 'to' at t = high, then from 'to' to 'low' at t = 1. For
        // from 0, to 10, low 4, high 0.5 and t 0.9, this gives (-0.1)(6)/(-0.5) + 4 = 5.2.
        return t <= high ? (to - from) * t / high + from : (t - 1.0f) * (to - low) / (high - 1.0f) + low;
    }
}
