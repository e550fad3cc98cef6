package androidx.constraintlayout.motion.widget;

/**
 * The app's own outlined math helpers (not androidx code).
 */
public class f0_2 {
    /** (to - from) * fraction + offset; with offset == from this is a linear interpolation. */
    public static float a(float to, float from, float fraction, float offset) {
        return (to - from) * fraction + offset;
    }

    public static int b(Integer value) {
        return value.intValue();
    }
}
