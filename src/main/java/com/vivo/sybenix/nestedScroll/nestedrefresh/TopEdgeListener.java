/*
 * Header-side counterpart of the footer relay: callbacks reach the layout's header view only when
 * canRefresh() holds, the header implements the matching interface, and the layout's current
 * status passes that callback's check.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import app.refresh.LoadMoreCallback;
import app.refresh.RefreshCallback;

class TopEdgeListener implements LoadMoreCallback, RefreshCallback {
    final NestedScrollRefreshLoadMoreLayout layout;

    TopEdgeListener(NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout) {
        this.layout = nestedScrollRefreshLoadMoreLayout;
    }

    @Override
    public void onStateChanged(int i, boolean z, boolean z2, boolean z3) {
        // State changes reach the header only while status is negative, the opposite sign from the
        // footer side.
        if (this.layout.canRefresh() && (this.layout.headerView instanceof LoadMoreCallback) && this.layout.status < 0) {
            ((LoadMoreCallback) this.layout.headerView).onStateChanged(i, z, z2, z3);
        }
    }

    @Override
    public void onLoadStart() {
        // Load start and load end use the same isLoadingStatus check as the footer relay.
        if (this.layout.canRefresh() && (this.layout.headerView instanceof LoadMoreCallback) && ThemeSettingObserver.isLoadingStatus(this.layout.status)) {
            ((LoadMoreCallback) this.layout.headerView).onLoadStart();
        }
    }

    @Override
    public void onLoadEnd() {
        if (this.layout.canRefresh() && (this.layout.headerView instanceof LoadMoreCallback) && ThemeSettingObserver.isLoadingStatus(this.layout.status)) {
            ((LoadMoreCallback) this.layout.headerView).onLoadEnd();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh needs isRefreshTriggered and a header implementing RefreshCallback; the other
        // callbacks cast to LoadMoreCallback.
        if (this.layout.canRefresh() && ThemeSettingObserver.isRefreshTriggered(this.layout.status)) {
            if (this.layout.headerView instanceof RefreshCallback) {
                ((RefreshCallback) this.layout.headerView).onRefresh();
            }
        }
    }

    @Override
    public void onRefreshStart() {
        // There is no status check here, so this is forwarded whenever refreshing is enabled.
        if (this.layout.canRefresh() && (this.layout.headerView instanceof LoadMoreCallback)) {
            ((LoadMoreCallback) this.layout.headerView).onRefreshStart();
        }
    }

    @Override
    public void onRefreshEnd() {
        // Refresh end needs isRefreshEndStatus.
        if (this.layout.canRefresh() && (this.layout.headerView instanceof LoadMoreCallback) && ThemeSettingObserver.isRefreshEndStatus(this.layout.status)) {
            ((LoadMoreCallback) this.layout.headerView).onRefreshEnd();
        }
    }
}
