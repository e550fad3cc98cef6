/*
 * Drives the pager's spring-back frame by frame. While isAnimating is set, the spring scroller's
 * current X becomes the pager's translationX, and when the scroller finishes the pager ends its
 * animator.
 */
package com.vivo.sybenix.widget;

import android.animation.ValueAnimator;

class SpringUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VivoViewPager viewPager;

    SpringUpdateListener(VivoViewPager vivoViewPager) {
        this.viewPager = vivoViewPager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.viewPager.isAnimating) {
            if (this.viewPager.springScroller.computeScrollOffset()) {
                this.viewPager.setTranslationX((float) this.viewPager.springScroller.getCurrX());
            } else {
                this.viewPager.endSpringAnimator();
            }
        }
    }
}
