// Stand-in for androidx ViewCompat: the nested-scroll constants the code reads.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static final int TYPE_TOUCH = 0;
    public static final int SCROLL_AXIS_HORIZONTAL = View.SCROLL_AXIS_HORIZONTAL;
    public static final int SCROLL_AXIS_VERTICAL = View.SCROLL_AXIS_VERTICAL;
}
