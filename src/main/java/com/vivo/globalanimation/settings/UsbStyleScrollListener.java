package com.vivo.globalanimation.settings;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.GbaLog;

/**
 * Only logs scroll state changes. The activity passed to the constructor is not stored.
 */
class UsbStyleScrollListener extends androidx.recyclerview.widget.h1 {

    UsbStyleScrollListener(UsbStyleSettingsActivity usbStyleSettingsActivity) {
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        GbaLog.debug("UsbStyleSettingsActivity", "onScrollStateChanged newState = " + newState);
    }
}
