/*
 * Scroll listener tied to a refresh/load-more layout; on each scroll change it reads the stored
 * layout and fails fast if it is null, without using the view or any of the scroll offsets.
 */
package app.refresh;

import android.view.View;

import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import java.util.Objects;

public final class NestedScrollLoadMoreListener implements View.OnScrollChangeListener {
    public final NestedScrollRefreshLoadMoreLayout layout;

    public NestedScrollLoadMoreListener(NestedScrollRefreshLoadMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        int flag = NestedScrollRefreshLoadMoreLayout.f0;
        // Throws NullPointerException on every scroll event if constructed with null.
        Objects.requireNonNull(layout);
    }
}
