package com.vivo.globalanimation.settings;

import androidx.viewpager2.widget.o_2;

/**
 * Passes the selected style page index on to the activity. The two other callbacks leave
 * everything unchanged.
 */
class GestureStylePageChangeListener extends o_2 {
    final GestureStyleSettingsActivity activity;

    GestureStylePageChangeListener(GestureStyleSettingsActivity activity) {
        this.activity = activity;
    }

    // Page scrolled.
    @Override
    public void b(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Page selected.
    @Override
    public void c(int position) {
        GestureStyleSettingsActivity.updateNightModeIcon(activity, position);
    }

    // Scroll state changed.
    @Override
    public void a(int state) {
    }
}
