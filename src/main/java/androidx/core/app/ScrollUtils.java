package androidx.core.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The app's own outlined helpers (not androidx code): can-scroll checks of a child view and the
 * screen size.
 */
public class ScrollUtils {
    /** Whether the view can still scroll toward its top. */
    public static boolean canScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    /** Whether the view can still scroll toward its right end. */
    public static boolean canScrollRight(View view) {
        return view != null && view.canScrollHorizontally(1);
    }

    /** Whether the view can still scroll toward its left end. */
    public static boolean canScrollLeft(View view) {
        return view != null && view.canScrollHorizontally(-1);
    }

    /** Whether the view can still scroll toward its bottom. */
    public static boolean canScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
