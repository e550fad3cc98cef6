/*
 * Abstract GLSurfaceView base for LightView renderers. Subclasses supply audio level, wave data,
 * level steps and animation start and stop. Looping start reuses startAnimation, release only
 * stops the animation, and the screen-off notice is ignored. The constructor calls
 * ReflectHelper.setNightMode with 0.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.animation.frame.LightView;

public abstract class BaseGLSurfaceView extends GLSurfaceView implements LightView {

    public BaseGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        app.animation.ReflectHelper.setNightMode(this, 0);
    }

    @Override
    public abstract void setAudioLevel(int i);

    @Override
    public void setIsScreenOff(boolean isScreenOff) {
    }

    @Override
    public abstract void setWaveData(short[] sArr);

    @Override
    public abstract void startAnimation(int type);

    @Override
    public abstract void stopAnimation();

    public abstract void onLevelStep(int level);

    @Override
    public void startLoopAnimation(int duration) {
        // The duration is passed on as the animation type, so a subclass gets it through
        // startAnimation.
        startAnimation(duration);
    }

    @Override
    public void release() {
        stopAnimation();
    }
}
