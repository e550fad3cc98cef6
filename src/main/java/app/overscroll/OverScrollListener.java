/*
 * Receives a target view's scroll deltas and scroll position, plus a stretch amount.
 */
package app.overscroll;

import android.view.View;

public interface OverScrollListener {
    void onViewScrolled(View target,int dx, int dy, int scrollX, int scrollY);
    void onStretch(float amount);
}
