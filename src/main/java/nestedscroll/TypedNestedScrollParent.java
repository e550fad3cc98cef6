package nestedscroll;

import android.view.View;

/**
 * A nested-scroll parent that also takes the input type (0 touch, 1 fling) of each step.
 */
public interface TypedNestedScrollParent {
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
}
