/*
 * Forwards the start and end of a MonsterView's sequential frame animation to the view's
 * animationListener after logging each one; with no listener set, only the log is written.
 */
package com.vivo.globalanimation.widget;

import app.animation.GbaLog;
import app.animation.frame.AnimationCallback;

class MonsterFrameCallback implements AnimationCallback {
    final MonsterView view;

    MonsterFrameCallback(MonsterView view) {
        this.view = view;
    }

    public void onAnimationEnd() {
        GbaLog.debug("MonsterView", "onSequentialFrameAnimationEnd");
        if (this.view.animationListener != null) {
            this.view.animationListener.onEnd();
        }

    }

    public void onAnimationStart() {
        GbaLog.debug("MonsterView", "onSequentialFrameAnimationStart");
        if (this.view.animationListener != null) {
            this.view.animationListener.onStart();
        }

    }
}
