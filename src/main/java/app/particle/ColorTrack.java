package app.particle;

import android.animation.TimeInterpolator;
import android.graphics.Color;

/**
 * A colour over a particle's life, progress 0..1: from a start colour to an end colour, optionally
 * in a number of bands, with flashes toward white.
 */
public class ColorTrack {
    public int color;
    private final TimeInterpolator interpolator;
    private int startColor;
    private int endColor;
    private int steps;
    private int flashes;
    private float flashAmount;
    private float flashSharpness;

    /**
     * A null interpolator changes the colour linearly.
     */
    public ColorTrack(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * steps above 1 change the colour in that many bands; flashes pulses over the life lighten the
     * colour toward white by up to flashAmount (0..1), sharper as flashSharpness rises above 1.
     */
    public void setup(int startColor, int endColor, int steps, int flashes, float flashAmount, float flashSharpness) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.steps = steps;
        this.flashes = flashes;
        this.flashAmount = flashAmount;
        this.flashSharpness = Math.max(1.0F, flashSharpness);
        this.color = startColor;
    }

    public void update(float progress) {
        float t = interpolator != null ? interpolator.getInterpolation(progress) : progress;
        if (steps > 1) {
            t = Math.min(1.0F, (float) Math.floor(t * steps) / (steps - 1));
        }
        int r = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * t);
        int g = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * t);
        int b = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * t);
        int a = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * t);
        if (flashes > 0 && flashAmount > 0.0F) {
            double wave = Math.sin(Math.PI * flashes * progress);
            float k = flashAmount * (float) Math.pow(wave * wave, flashSharpness);
            r += (int) ((255 - r) * k);
            g += (int) ((255 - g) * k);
            b += (int) ((255 - b) * k);
        }
        color = Color.argb(a, r, g, b);
    }
}
