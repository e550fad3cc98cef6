package nestedscroll;

import android.view.View;

/**
 * A typed nested-scroll parent that reports in consumed how much of the unconsumed distance it
 * used itself.
 */
public interface ConsumingNestedScrollParent extends TypedNestedScrollParent {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type,
            int[] consumed);
}
