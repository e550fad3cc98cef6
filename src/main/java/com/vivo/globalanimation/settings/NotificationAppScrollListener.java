/*
 * Shows the alphabet thumb and its list margin when the notification app list has more rows than
 * fit on screen, and hides them when every row fits. Both changes are posted to the list view
 * instead of being applied inside the scroll callback, and they are posted only when the thumb's
 * visibility has to change.
 */
package com.vivo.globalanimation.settings;

import android.view.View;
import android.widget.AbsListView;

class NotificationAppScrollListener implements AbsListView.OnScrollListener {
    final NotificationAppSettingsActivity activity;

    NotificationAppScrollListener(NotificationAppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount < totalItemCount) {
            if (activity.alphabetThumb.getVisibility() != View.VISIBLE) {
                activity.listView.post(new LayoutAdjustRunnable(this, 0));
            }
        } else if (activity.alphabetThumb.getVisibility() == View.VISIBLE) {
            activity.listView.post(new NotificationListHideRunnable(this));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
