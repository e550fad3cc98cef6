/*
 * The pager registers this listener on itself in its constructor to learn its paging progress.
 * Page selection and scroll-state changes are only logged.
 */
package com.vivo.sybenix.widget;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.viewpager.widget.ViewPager;

import debug.DebugLogger;
import app.sybenix.SybeNixLog;

/**
 * Only onPageScrolled has an effect. It stores positionOffset into scrollOffset, and onTouchEvent checks that
 * value against 0.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final VivoViewPager viewPager;

    PageChangeListener(VivoViewPager vivoViewPager) {
        this.viewPager = vivoViewPager;
    }

    @Override
    public void onPageSelected(int positon) {
        SybeNixLog.verbose("VivoViewPager", "onPageSelected mPagePosition=" + positon);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is the fraction, from 0 up to 1, by which the page at position is
        // scrolled away, so 0 means a page sits exactly in place. Until the first call the field
        // keeps its initial -1.
        this.viewPager.scrollOffset = positionOffset;
        DebugLogger.log(StringBuilderUtils.newBuilder("onPageScrolled mScrollerPosition="), this.viewPager.scrollOffset, "VivoViewPager");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        SybeNixLog.verbose("VivoViewPager", "onPageScrollStateChanged state=" + state);
    }
}
