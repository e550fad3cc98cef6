/*
 * Relays load-more and scroll callbacks from the refresh layout to its footer view. Every forward
 * needs canLoadMore() and a footer implementing the matching interface. Most also check the
 * layout's status, which is read at call time, so the listener follows the layout's state without
 * holding any of its own.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import app.refresh.LoadMoreCallback;
import app.refresh.ScrollListener;

class BottomEdgeListener implements LoadMoreCallback, ScrollListener {
    final NestedScrollRefreshLoadMoreLayout layout;

    BottomEdgeListener(NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout) {
        this.layout = nestedScrollRefreshLoadMoreLayout;
    }

    @Override
    public void onStateChanged(int i, boolean z, boolean z2, boolean z3) {
        // State changes reach the footer only while status is positive.
        if (this.layout.canLoadMore() && (this.layout.footerView instanceof LoadMoreCallback) && this.layout.status > 0) {
            ((LoadMoreCallback) this.layout.footerView).onStateChanged(i, z, z2, z3);
        }
    }

    @Override
    public void onLoadStart() {
        if (this.layout.canLoadMore() && (this.layout.footerView instanceof LoadMoreCallback) && ThemeSettingObserver.isLoadingStatus(this.layout.status)) {
            ((LoadMoreCallback) this.layout.footerView).onLoadStart();
        }
    }

    @Override
    public void onLoadEnd() {
        if (this.layout.canLoadMore() && (this.layout.footerView instanceof LoadMoreCallback) && ThemeSettingObserver.isLoadingStatus(this.layout.status)) {
            ((LoadMoreCallback) this.layout.footerView).onLoadEnd();
        }
    }

    @Override
    public void onScrollEnd() {
        // Scroll end needs isLoadEndStatus, and the footer must be a ScrollListener rather than a
        // LoadMoreCallback.
        if (this.layout.canLoadMore() && ThemeSettingObserver.isLoadEndStatus(this.layout.status)) {
            if (this.layout.footerView instanceof ScrollListener) {
                ((ScrollListener) this.layout.footerView).onScrollEnd();
            }
        }
    }

    @Override
    public void onRefreshStart() {
        // This callback has no status check, so it is forwarded whenever loading more is enabled.
        if (this.layout.canLoadMore() && (this.layout.footerView instanceof LoadMoreCallback)) {
            ((LoadMoreCallback) this.layout.footerView).onRefreshStart();
        }
    }

    @Override
    public void onRefreshEnd() {
        // Refresh end is forwarded only while isRefreshStartStatus accepts the status.
        if (this.layout.canLoadMore() && (this.layout.footerView instanceof LoadMoreCallback) && ThemeSettingObserver.isRefreshStartStatus(this.layout.status)) {
            ((LoadMoreCallback) this.layout.footerView).onRefreshEnd();
        }
    }
}
