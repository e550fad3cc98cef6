/*
 * Forwards each Animator lifecycle callback (start, end, cancel, repeat) to the listener stored on
 * an AnimButton.
 */
package com.vivo.widget.common;

import android.animation.Animator;

class AnimButtonAnimatorListener implements Animator.AnimatorListener {
    final AnimButton button;

    AnimButtonAnimatorListener(AnimButton animButton) {
        this.button = animButton;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The button's listener is read on each callback, so setting or clearing it later affects
        // the next event; while it is null every callback does nothing.
        if (this.button.listener != null) {
            this.button.listener.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.button.listener != null) {
            this.button.listener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        if (this.button.listener != null) {
            this.button.listener.onCancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (this.button.listener != null) {
            this.button.listener.onRepeat();
        }
    }
}
