package nested;

import android.view.View;

/**
 * Keeps the nested-scroll axes a parent has accepted for a touch scroll, until it stops.
 */
public class NestedParentHelper {
    private int nestedScrollAxes;

    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollAxes = axes;
    }

    public int getNestedScrollAxes() {
        return nestedScrollAxes;
    }

    public void onStopNestedScroll(int type) {
        if (type == 0) {
            nestedScrollAxes = 0;
        }
    }
}
