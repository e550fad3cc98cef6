/*
 * Posted by NotificationAppScrollListener when every row fits on screen; it removes the list's end
 * margin and hides the alphabet thumb, undoing what mode 0 of LayoutAdjustRunnable sets up.
 */
package com.vivo.globalanimation.settings;

import android.view.View;
import android.widget.RelativeLayout;

class NotificationListHideRunnable implements Runnable {
    final NotificationAppScrollListener holder;

    NotificationListHideRunnable(NotificationAppScrollListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) holder.activity.listView.getLayoutParams();
        listLayoutParams.setMarginEnd(0);
        holder.activity.listView.setLayoutParams(listLayoutParams);
        holder.activity.alphabetThumb.setVisibility(View.GONE);
    }
}
