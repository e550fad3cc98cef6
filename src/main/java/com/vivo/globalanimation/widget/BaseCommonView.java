package com.vivo.globalanimation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.animation.frame.LightView;

/**
 * ImageView base of the frame and particle light views. A start, plain or looped, runs
 * startAnimatorLoop, which falls back to resumeAnim and then startAnim; a stop runs release, which
 * falls back to cancelAnim. Subclasses override the step they implement.
 */
public abstract class BaseCommonView extends ImageView implements LightView {

    public BaseCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnim(int level) {
    }

    public void resumeAnim(int level) {
        startAnim(level);
    }

    public void startAnimatorLoop(int level) {
        resumeAnim(level);
    }

    public void cancelAnim() {
    }

    public void updateState(int state) {
    }

    @Override
    public void startAnimation(int type) {
        startAnimatorLoop(type);
    }

    @Override
    public void startLoopAnimation(int duration) {
        startAnimation(duration);
    }

    @Override
    public void stopAnimation() {
        release();
    }

    @Override
    public void release() {
        cancelAnim();
    }

    /**
     * The screen-off state is ignored unless a subclass overrides it.
     */
    @Override
    public void setIsScreenOff(boolean isScreenOff) {
    }
}
