/*
 * Composites color1 over color2: it computes a union alpha from both alphas and an alpha-weighted
 * mix of each red, green and blue channel, all in integer arithmetic.
 */
package app.font;

import android.graphics.Color;

public final class ColorUtils {
    public static final int NONE = 0;

    static {
        new ThreadLocal<>();
    }

    public static int blendColors(int color1, int color2) {
        int alpha2 = Color.alpha(color2);
        int alpha1 = Color.alpha(color1);
        // Union alpha, for example alpha1=128 and alpha2=255 gives 255 - 127*0/255 = 255, so an
        // opaque backdrop stays opaque.
        int uAlpha = 255 - (255 - alpha1) * (255 - alpha2) / 255;
        return Color.argb(uAlpha,
                blendChannel(Color.red(color1), alpha1, Color.red(color2), alpha2, uAlpha),
                blendChannel(Color.green(color1), alpha1, Color.green(color2), alpha2, uAlpha),
                blendChannel(Color.blue(color1), alpha1, Color.blue(color2), alpha2, uAlpha));
    }

    private static int blendChannel(int c1, int a1, int c2, int a2, int uA) {
        // Both inputs are fully transparent here, and returning 0 avoids dividing by zero below.
        if (uA == 0) {
            return 0;
        }
        // With a1=128 and a2=255 this reduces to (c1*128 + c2*127)/255, and with a1=255 it returns
        // c1.
        return (((c1 * 255) * a1) + (((c2 * a2) * (255 - a1)))) / (uA * 255);
    }
}
