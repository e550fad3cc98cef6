package androidx.constraintlayout.motion.widget;

/**
 * The app's own outlined math helpers (not androidx code).
 */
public class NumberUtils {
    /** (to - from) * fraction + offset; with offset == from this is a linear interpolation. */
    public static float interpolate(float to, float from, float fraction, float offset) {
        return (to - from) * fraction + offset;
    }

    public static int unbox(Integer value) {
        return value.intValue();
    }
}
