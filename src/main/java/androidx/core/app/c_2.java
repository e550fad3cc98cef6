package androidx.core.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The app's own outlined helpers (not androidx code): can-scroll checks of a child view and the
 * screen size.
 */
public class c_2 {
    /** Whether the view can still scroll toward its top. */
    public static boolean e(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    /** Whether the view can still scroll toward its right end. */
    public static boolean f(View view) {
        return view != null && view.canScrollHorizontally(1);
    }

    /** Whether the view can still scroll toward its left end. */
    public static boolean g(View view) {
        return view != null && view.canScrollHorizontally(-1);
    }

    /** Whether the view can still scroll toward its bottom. */
    public static boolean h(View view) {
        return view != null && view.canScrollVertically(1);
    }

    public static int j(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int k(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
