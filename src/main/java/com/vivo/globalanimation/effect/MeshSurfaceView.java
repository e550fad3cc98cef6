/*
 * Drives a GLES 3 particle surface from a stream of audio levels. The constructor installs a
 * ParticleRenderer in render-when-dirty mode and pauses the GL thread at once. The first
 * setAudioLevel call then creates the native engine and resumes rendering, and each later call
 * smooths the level, passes it to VivoRenderEngine and requests a frame. startAnimation feeds
 * setAudioLevel from a looping keyframe animator. stopAnimation cancels that animator, pauses
 * rendering and destroys the native engine, so the next level update creates the engine again.
 */
package com.vivo.globalanimation.effect;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;

import app.animation.GbaLog;

import app.particles.ParticleRenderer;

import com.vivo.globalanimation.widget.BaseGLSurfaceView;

import java.util.Objects;

public class MeshSurfaceView extends BaseGLSurfaceView {

    private int audioLevel;
    /**
     * Starts at -1 so the first level is taken without damping. stopAnimation does not reset it,
     * so after a restart damping continues from the last level shown.
     */
    private int lastAudioLevel = -1;
    /**
     * Tells setAudioLevel whether the native engine exists. stopAnimation clears it so the next
     * update recreates the engine.
     */
    private boolean engineCreated = false;
    /**
     * Written by SurfaceStateCallback when the surface is created on Android 12 and later.
     */
    SurfaceControl surfaceControl = null;
    private SurfaceHolder surfaceHolder;
    private ValueAnimator levelAnimator;
    @SuppressLint("DefaultLocale")
    private SurfaceHolder.Callback surfaceCallback = new SurfaceStateCallback(this);
    private ParticleRenderer renderer;

    public MeshSurfaceView(Context context, boolean isScreenOff) {
        super(context, null);
        GbaLog.debug("MeshSurfaceView", "MeshSurfaceView, isScreenOff = " + isScreenOff);

        setEGLContextClientVersion(3);

        // Screen-off mode asks for an 8-bit RGBA config with a 16-bit depth buffer and a
        // translucent holder, so the frame keeps an alpha channel instead of being opaque.
        if (isScreenOff) {
            setIsScreenOff(isScreenOff);
            setEGLConfigChooser(8,8,8,8,16,0);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            setZOrderOnTop(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {   // 12
            surfaceHolder = getHolder();
            if (surfaceHolder != null) {
                surfaceHolder.addCallback(surfaceCallback);
            } else {
                GbaLog.info("MeshSurfaceView", "MeshSurfaceView, surfaceHolder = null");
            }
        }

        renderer = new ParticleRenderer(context);
        setRenderer(renderer);
        //设置渲染模式为手动，只有手动调用requestRender才会刷新surface
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Pauses the GL thread right away so nothing renders until setAudioLevel creates the
        // engine and calls onResume.
        onPause();
    }

    public MeshSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWaveData(short[] data) {

    }

    @Override
    public void stopAnimation() {
        GbaLog.debug("MeshSurfaceView", "cancelAnim.. onPause");
        if (levelAnimator != null && levelAnimator.isRunning()) {
            levelAnimator.cancel();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceCallback = null;
        }
        onPause();
        engineCreated = false;
        Objects.requireNonNull(renderer);
        VivoRenderEngine.nativeDestroyEngine();
    }

    @Override
    public void startAnimation(int currentVolume) {
        if (levelAnimator == null) {
            levelAnimator = ValueAnimator.ofInt(
                    0, 20, 30, 46, 23, 16, 56, 75, 90,
                    49, 98, 50, 66, 23, 15, 45, 64, 78,
                    88, 96, 78, 54, 14, 34, 2, 0, 10,
                    24, 20, 84, 21, 45, 21, 43, 65, 90, 30, 67, 45, 3, 62, 15,48, 65, 33, 11, 78, 94, 45, 23, 46,75,21,0);
            levelAnimator.addUpdateListener(new AudioLevelUpdateListener(this));
        }
        levelAnimator.setRepeatCount(ValueAnimator.INFINITE);

        levelAnimator.setDuration(20000);
        levelAnimator.start();
    }

    @Override
    public void setAudioLevel(int level) {
        // Creates the native engine and resumes the GL thread on the first update after
        // construction or after stopAnimation.
        if (!engineCreated) {
            VivoRenderEngine.nativeCreateEngine();
            onResume();
            engineCreated = true;
        }
        if (level < 10) {
            level = 10;
        }
        int amplitudeIncrement = level - lastAudioLevel;
        // Rises, and drops of up to 5, are applied as they are. A larger drop falls by 5 plus 15%
        // of the rest, truncated toward zero. Example: last 90, new 10 gives an increment of -80;
        // -75 × 0.15 = -11.25, which becomes -11, so the level is 90 − 5 − 11 = 74.
        if (lastAudioLevel >= 0) {
            if (amplitudeIncrement < -5) {
                // Damp large drops so the level falls off gradually
                audioLevel = lastAudioLevel - 5 + (int) ((amplitudeIncrement + 5) * 0.15F);
            } else {
                audioLevel = level;
            }
        } else {
            audioLevel = level;
        }
        // The smoothed value becomes the reference, so a sustained low input decays in steps.
        // Example: after 74, a level of 10 gives 74 − 5 − 8 = 61.
        lastAudioLevel = audioLevel;
        VivoRenderEngine.nativeSetAudioLevel(audioLevel);
        requestRender();
        invalidate();
    }

    @Override
    public void onLevelStep(int level) {}
}
