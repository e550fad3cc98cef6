/*
 * Forwards the start and end of a UsbView's sequential frame animation to the view's callback,
 * logging start at info level and end at debug level; a null callback skips the forwarding.
 */
package com.vivo.globalanimation.widget;

import app.animation.GbaLog;
import app.animation.frame.AnimationCallback;

class UsbFrameCallback implements AnimationCallback {
    final UsbView view;

    UsbFrameCallback(UsbView view) {
        this.view = view;
    }

    public void onAnimationEnd() {
        GbaLog.debug("UsbView", "onSequentialFrameAnimationEnd");
        if (this.view.callback != null) {
            this.view.callback.onEnd();
        }

    }

    public void onAnimationStart() {
        GbaLog.info("UsbView", "onSequentialFrameAnimationStart");
        if (this.view.callback != null) {
            this.view.callback.onStart();
        }

    }
}
