/*
 * Posted to a list view to reshape list margins on the UI thread, with mode choosing which screen
 * the target belongs to. Mode 0 treats target as a NotificationAppScrollListener: it gives the
 * notification app list an end margin and shows the alphabet thumb. Any other mode treats target
 * as a VirtualAppListScrollListener: it picks the list's end margin by ROM version, zeroes its
 * start margin, sets the end margin of the surrounding layout and hides the toast thumb. The
 * target's type must match the mode, or the cast throws.
 */
package com.vivo.globalanimation.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.R;

import animation.AnimationConstants;

class LayoutAdjustRunnable implements Runnable {
    public final int mode;
    /**
     * Held as Object so one runnable class can serve both listener types; run casts it according
     * to mode.
     */
    final Object target;

    public LayoutAdjustRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                RelativeLayout.LayoutParams listlayoutParams = (RelativeLayout.LayoutParams) ((NotificationAppScrollListener) target).activity.listView.getLayoutParams();
                // The end margin makes room beside the list for the alphabet thumb that is made
                // visible just below.
                listlayoutParams.setMarginEnd((int) ((VivoBaseActivity) (((NotificationAppScrollListener) target).activity)).getResources().getDimension(R.dimen.notification_apps_list_margin_right));
                ((NotificationAppScrollListener) target).activity.listView.setLayoutParams(listlayoutParams);
                ((NotificationAppScrollListener) target).activity.alphabetThumb.setVisibility(View.VISIBLE);
                // Returns early so mode 0 never reaches the VirtualAppListScrollListener casts
                // below.
                return;
            default:
                break;
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((VirtualAppListScrollListener) target).activity.listView.getLayoutParams();
        // ROM version 11.0 or later takes the long-list margin; an older version such as 10.5
        // takes the standard margin.
        if (AnimationConstants.romVersion >= 11.0F) {
            layoutParams2.setMarginEnd((int) ((VivoBaseActivity) (((VirtualAppListScrollListener) target).activity)).getResources().getDimension(R.dimen.app_list_rlayout_right_longlist));
        } else {
            layoutParams2.setMarginEnd((int) ((VivoBaseActivity) (((VirtualAppListScrollListener) target).activity)).getResources().getDimension(R.dimen.app_list_rlayout_right));
        }
        layoutParams2.setMarginStart(0);
        ((VirtualAppListScrollListener) target).activity.listView.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((VirtualAppListScrollListener) target).activity.layout.getLayoutParams();
        layoutParams.setMarginEnd((int) ((VivoBaseActivity) (((VirtualAppListScrollListener) target).activity)).getResources().getDimension(R.dimen.app_list_rlayout_right));
        ((VirtualAppListScrollListener) target).activity.layout.setLayoutParams(layoutParams);
        ((VirtualAppListScrollListener) target).activity.toastThumb.setVisibility(View.GONE);
    }
}
