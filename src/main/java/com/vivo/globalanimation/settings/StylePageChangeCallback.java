package com.vivo.globalanimation.settings;

import com.vivo.app.VivoBaseActivity;

/**
 * Shared by two activities. styleType 0 requires a FadeStyleSettingsActivity; any other value
 * requires a UsbStyleSettingsActivity. A mismatch fails the cast at runtime.
 */
class StylePageChangeCallback extends androidx.viewpager2.widget.o_2 {
    public final int styleType;
    final Object activity;

    public StylePageChangeCallback(VivoBaseActivity activity, int styleType) {
        super();
        this.styleType = styleType;
        this.activity = activity;
    }

    @Override
    public void c(int position) {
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
    public void a(int state) {

    }

    @Override
    public void b(int position, float offset, int offsetPixels) {

    }
}
