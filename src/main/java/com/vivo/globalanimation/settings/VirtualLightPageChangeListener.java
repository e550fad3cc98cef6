package com.vivo.globalanimation.settings;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Only onPageSelected does work: it passes its index to VirtualLightChooseStyleActivity.selectPage.
 * The other two methods ignore their arguments.
 */
class VirtualLightPageChangeListener extends ViewPager2.OnPageChangeCallback {
    final VirtualLightChooseStyleActivity activity;

    VirtualLightPageChangeListener(VirtualLightChooseStyleActivity virtualLightChooseStyleActivity) {
        this.activity = virtualLightChooseStyleActivity;
    }

    @Override
    public void onPageSelected(int i2) {
        VirtualLightChooseStyleActivity.updateIndicator(this.activity, i2);
    }

    @Override
    public void onPageScrollStateChanged(int i2) {
    }

    @Override
    public void onPageScrolled(int i2, float f2, int i3) {
    }
}
