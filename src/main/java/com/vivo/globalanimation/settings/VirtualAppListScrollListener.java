/*
 * Scroll listener for the virtual light app list that runs its check once. It posts
 * TabPositionRunnable or LayoutAdjustRunnable depending on whether the list overflows its view and
 * on the toast thumb's visibility, then unregisters itself. While the list shows no items, it
 * hides the thumb and stays registered.
 */
package com.vivo.globalanimation.settings;

import android.view.View;
import android.widget.AbsListView;

class VirtualAppListScrollListener implements AbsListView.OnScrollListener {
    final VirtualLightAppListActivity activity;

    VirtualAppListScrollListener(VirtualLightAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No visible or total items means an empty list. The thumb is hidden and the listener is
        // kept so a later callback can do the check.
        if (visibleItemCount == 0 || totalItemCount == 0) {
            activity.toastThumb.setVisibility(View.GONE);
            return;
        }
        // Partial fit with a hidden thumb posts TabPositionRunnable. A full fit with a visible
        // thumb posts LayoutAdjustRunnable. The other two cases post nothing.
        if (visibleItemCount < totalItemCount) {
            if (activity.toastThumb.getVisibility() != View.VISIBLE) {
                activity.listView.post(new TabPositionRunnable(this, 1));
            }
        } else if (activity.toastThumb.getVisibility() == View.VISIBLE) {
            activity.listView.post(new LayoutAdjustRunnable(this, 1));
        }
        // Clearing the listener after the first non-empty callback is what makes this check run
        // only once.
        activity.listView.setOnScrollListener(null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
