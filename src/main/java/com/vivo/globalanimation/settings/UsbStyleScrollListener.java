/*
 * Logs each RecyclerView scroll-state change under the USB style activity's tag and does nothing
 * else.
 */
package com.vivo.globalanimation.settings;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.GbaLog;

class UsbStyleScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The activity argument is not stored.
     */
    UsbStyleScrollListener(UsbStyleSettingsActivity usbStyleSettingsActivity) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        GbaLog.debug("UsbStyleSettingsActivity", "onScrollStateChanged newState = " + newState);
    }
}
