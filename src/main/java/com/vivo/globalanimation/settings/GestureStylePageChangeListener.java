/*
 * Page-change callback for the gesture style ViewPager2 that acts only when a page is selected,
 * passing the new page index to updateNightModeIcon. Scroll progress and scroll-state changes are
 * ignored.
 */
package com.vivo.globalanimation.settings;

import androidx.viewpager2.widget.ViewPager2;

class GestureStylePageChangeListener extends ViewPager2.OnPageChangeCallback {
    final GestureStyleSettingsActivity activity;

    GestureStylePageChangeListener(GestureStyleSettingsActivity activity) {
        this.activity = activity;
    }

    // Page scrolled.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Page selected.
    @Override
    public void onPageSelected(int position) {
        // position is the zero-based index of the newly selected page.
        GestureStyleSettingsActivity.updateNightModeIcon(activity, position);
    }

    // Scroll state changed.
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
