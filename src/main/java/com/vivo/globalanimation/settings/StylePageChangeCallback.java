/*
 * Forwards ViewPager2 page selections to a style settings activity. styleType 0 updates the fade
 * activity's night-mode icon and any other value updates the USB activity's indicator background.
 * Scroll progress and scroll-state changes are ignored.
 */
package com.vivo.globalanimation.settings;

import androidx.viewpager2.widget.ViewPager2;

import com.vivo.app.VivoBaseActivity;

class StylePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int styleType;
    final Object activity;

    /**
     * The activity is stored as Object and cast in onPageSelected. It must be a
     * FadeStyleSettingsActivity for styleType 0 and a UsbStyleSettingsActivity otherwise.
     */
    public StylePageChangeCallback(VivoBaseActivity activity, int styleType) {
        super();
        this.styleType = styleType;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        switch (styleType) {
            case 0: {
                FadeStyleSettingsActivity.updateNightModeIcon(((FadeStyleSettingsActivity) activity), position);
                break;
            }
            default: {
                UsbStyleSettingsActivity.updateIndicatorBackground(((UsbStyleSettingsActivity) activity), position);
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }
}
