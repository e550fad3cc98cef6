/*
 * Handles a LightEffectView's messages. Message 1 stops the animation, 2 and 3 start the fade-out
 * and fade-in animators that the breathe listeners schedule, and 0 only logs. Other codes are
 * ignored.
 */
package com.vivo.globalanimation.widget;

import android.os.Handler;
import android.os.Message;

import app.animation.GbaLog;

import java.lang.ref.WeakReference;

class LightEffectHandler extends Handler {

    /**
     * The view is held weakly so queued messages do not keep it alive; once it is collected, every
     * message is dropped.
     */
    WeakReference<LightEffectView> viewRef;

    /**
     * 消息类型
     */
    private static final int MSG_START_ANIM = 0;

    /**
     * 消息类型
     */
    private static final int MSG_STOP_ANIM = 1;

    /**
     * 消息类型
     */
    private static final int MSG_BREATHE_EXIT_ANIM_DELAY = 2;

    /**
     * 消息类型
     */
    private static final int MSG_BREATHE_ENTER_ANIM_DELAY = 3;

    LightEffectHandler(LightEffectView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        LightEffectView view = this.viewRef.get();
        if (view == null) {
            return;
        }
        switch (message.what) {
            case MSG_START_ANIM:
                GbaLog.debug("LightEffectView", "MSG_START_ANIM");
                break;
            case MSG_STOP_ANIM:
                GbaLog.debug("LightEffectView", "MSG_STOP_ANIM");
                view.stopAnim(true);
                break;
            case MSG_BREATHE_EXIT_ANIM_DELAY:
                // Each start is skipped when its animator is unset, so a message arriving before
                // setup does nothing.
                if (view.fadeOutAnimator != null) {
                    view.fadeOutAnimator.start();
                }
                break;
            case MSG_BREATHE_ENTER_ANIM_DELAY:
                if (view.fadeInAnimator != null) {
                    view.fadeInAnimator.start();
                }
                break;
            default:
                break;
        }

    }
}
