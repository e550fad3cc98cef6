/*
 * After a NestedScrollLayout's scroll animation, animates the layout back by its moveDistance
 * unless the run was cancelled. In every case it then stops the nested scroll and clears
 * overScrolling.
 */
package com.vivo.globalanimation.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrollAnimatorListener extends AnimatorListenerAdapter {
    final NestedScrollLayout layout;
    boolean cancelled = false;

    ScrollAnimatorListener(NestedScrollLayout layout) {
        this.layout = layout;
    }

    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after a cancel as well, so this flag is how the end
        // callback skips the move back.
        this.cancelled = true;
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!this.cancelled) {
            NestedScrollLayout layout = this.layout;
            layout.animateBack(layout.moveDistance);
        }

        this.layout.onStopNestedScroll(null);
        this.layout.overScrolling = false;
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.cancelled = false;
    }
}
