/*
 * After an animation ends, puts the footer view back at its laid-out position by zeroing its
 * translation on the layout's scroll axis: Y when vertical, X otherwise. Nothing happens when the
 * layout cannot load more.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TranslationResetListener extends AnimatorListenerAdapter {
    final NestedScrollRefreshLoadMoreLayout layout;

    TranslationResetListener(NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout) {
        this.layout = nestedScrollRefreshLoadMoreLayout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.layout.canLoadMore()) {
            if (this.layout.isVertical()) {
                this.layout.footerView.setTranslationY(0.0f);
            } else {
                this.layout.footerView.setTranslationX(0.0f);
            }
        }
    }
}
