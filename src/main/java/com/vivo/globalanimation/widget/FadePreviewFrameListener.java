package com.vivo.globalanimation.widget;

import com.vivo.globalanimation.R;

import app.animation.GbaLog;
import app.animation.frame.AnimationCallback;

/**
 * When a frame sequence ends, shows no background after the visible set or the phone background
 * after the hidden one, then schedules a replay in 1 s; removing first keeps only one replay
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
        if(view.imageView != null) {
            if(view.visible) {
                view.imageView.setImageDrawable(null);
            } else {
                view.imageView.setImageDrawable(view.getContext().getDrawable(R.drawable.anim_phone_bg));
            }
        }

        if(view.resetTask != null) {
            view.removeCallbacks(view.resetTask);
            view.postDelayed(view.resetTask, 1000);
        }
    }

    @Override
    public void onAnimationStart() {
        GbaLog.debug("FadePreviewView", "onSequentialFrameAnimationStart");
    }

}
