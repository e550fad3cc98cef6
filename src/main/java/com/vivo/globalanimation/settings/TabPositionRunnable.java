package com.vivo.globalanimation.settings;

import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.globalanimation.R;

/**
 * Posted to the effect-style RecyclerView, so initTabPositionSelected runs after its pending
 * layout pass; or, built with mode 1, posted to the virtual-light app list to show the letter thumb.
 */
public final class TabPositionRunnable implements Runnable {
    public final LightEffectRestoreRunnable owner;
    private VirtualAppListScrollListener listener;
    @Override
    public final void run() {
        // Mode 1 (the app list): reserve the end margin for the letter thumb and show it.
        if (listener != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listener.activity.listView.getLayoutParams();
            params.setMarginEnd((int) listener.activity.getResources().getDimension(R.dimen.notification_apps_list_margin_right));
            listener.activity.listView.setLayoutParams(params);
            listener.activity.toastThumb.setVisibility(View.VISIBLE);
            return;
        }
        owner.activity.initTabPositionSelected();
    }
    TabPositionRunnable(VirtualAppListScrollListener listener, int mode) {
        this.owner = null;
        this.listener = listener;
    }
    public TabPositionRunnable(LightEffectRestoreRunnable owner) {
        this.owner = owner;
    }
}
