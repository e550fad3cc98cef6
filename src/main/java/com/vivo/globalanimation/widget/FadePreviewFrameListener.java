package com.vivo.globalanimation.widget;

import com.vivo.globalanimation.R;

import app.animation.GbaLog;
import app.animation.frame.AnimationCallback;

/**
 * When a frame sequence ends, shows no background or the phone background depending on
 * transparentBackground, then schedules a replay in 1 s; removing first keeps only one replay
 * pending.
 */
class FadePreviewFrameListener implements AnimationCallback {
    final FadePreviewView view;
    FadePreviewFrameListener(FadePreviewView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        GbaLog.debug("FadePreviewView", "onSequentialFrameAnimationEnd");
        if(view.phoneImage != null) {
            if(view.transparentBackground) {
                view.phoneImage.setImageDrawable(null);
            } else {
                view.phoneImage.setImageDrawable(view.getContext().getDrawable(R.drawable.anim_phone_bg));
            }
        }

        if(view.replayRunnable != null) {
            view.removeCallbacks(view.replayRunnable);
            view.postDelayed(view.replayRunnable, 1000);
        }
    }

    @Override
    public void onAnimationStart() {
        GbaLog.debug("FadePreviewView", "onSequentialFrameAnimationStart");
    }

}
