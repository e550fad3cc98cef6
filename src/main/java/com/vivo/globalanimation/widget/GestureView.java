/*
 * Draws a particle effect that follows touch events from an input monitor, and can also play a
 * timed demo sequence. The effect type comes from the gesture style in settings, or from
 * startAnim. Styles 1000 to 1003 pick glow, dot, heart or sparkle, and any other style picks dot.
 * In preview mode, touches move the effect only when they go down inside the view's screen rect or
 * move into it, and positions are clamped to view-local coordinates. setIsPreview must be called
 * before layout, because onSizeChanged records the screen location only when preview mode is on.
 */
package com.vivo.globalanimation.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.LogHelper;

import java.util.Random;

import app.animation.GbaLog;
import app.animation.SettingsUtils;
import frame.InputEventListener;
import particle.DotEffect;
import app.particle.GlowEffect;
import particle.HeartEffect;
import app.particle.ParticleEffect;
import app.particle.SparkleEffect;
import vivo.util.FtInputMonitorUtil;

public class GestureView extends View implements FtInputMonitorUtil.MonitorInputListener {
    private Context context;

    /**
     * Updated in onSizeChanged; used as the hit-test size and the clamp limits in preview mode.
     */
    int previewWidth;
    int previewHeight;
    /**
     * 40% of the width, e.g. a 1000 px view gives 400.
     */
    float moveThreshold;

    private Random random;

    private AnimatorSet animatorSet;
    /**
     * While true, moving into the preview does not start the effect, and lifting the finger does
     * not deactivate it; stopAnim sets it false.
     */
    public boolean animating;

    /**
     * Reused on each move event to hold the chosen pointer's coordinates.
     */
    private MotionEvent.PointerCoords pointerCoords;

    ParticleEffect particleEffect;
    private int currentStyle;
    int duration;
    /**
     * Value derived from the style in loadStyle and passed to setRate when a touch starts the
     * effect.
     */
    int deviceType;

    private InputEventListener inputListener;
    private boolean previewMode;
    /**
     * Set when a down lands inside the preview and cleared on the next down.
     */
    private boolean touchInPreview;
    /**
     * Set when a move enters the preview and cleared only on up or cancel while no demo is
     * animating.
     */
    private boolean movingToPreview;

    /**
     * Obtained on the first motion event and recycled and nulled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * Screen position of the view, filled in onSizeChanged only in preview mode; otherwise stays
     * 0,0.
     */
    private int[] previewLocation;


    /**
     * All four constructors set the same defaults and assign context before init, because init
     * calls loadStyle, which reads the style through this.context.
     */
    public GestureView(Context context) {
        super(context);
        this.pointerCoords = new MotionEvent.PointerCoords();
        this.animating = false;
        this.previewLocation = new int[2];
        this.currentStyle = -1;
        this.duration = -1;
        this.deviceType = -1;
        this.previewMode = false;
        this.previewLocation = new int[2];
        this.touchInPreview = false;
        this.movingToPreview = false;

        this.context = context;
        init();
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pointerCoords = new MotionEvent.PointerCoords();
        this.animating = false;
        this.previewLocation = new int[2];
        this.currentStyle = -1;
        this.duration = -1;
        this.deviceType = -1;
        this.previewMode = false;
        this.previewLocation = new int[2];
        this.touchInPreview = false;
        this.movingToPreview = false;

        this.context = context;
        init();
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pointerCoords = new MotionEvent.PointerCoords();
        this.animating = false;
        this.previewLocation = new int[2];
        this.currentStyle = -1;
        this.duration = -1;
        this.deviceType = -1;
        this.previewMode = false;
        this.previewLocation = new int[2];
        this.touchInPreview = false;
        this.movingToPreview = false;

        this.context = context;
        init();
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.pointerCoords = new MotionEvent.PointerCoords();
        this.animating = false;
        this.previewLocation = new int[2];
        this.currentStyle = -1;
        this.duration = -1;
        this.deviceType = -1;
        this.previewMode = false;
        this.previewLocation = new int[2];
        this.touchInPreview = false;
        this.movingToPreview = false;

        this.context = context;
        init();
    }


    /**
     * Every branch assigns an effect, so particleEffect is non-null after this call; unknown
     * styles fall back to DotEffect.
     */
    private void initRender(int style) {
        GbaLog.debug("GestureView", "initRender, style = " + style);
        switch (style) {
            case 1000:
                this.particleEffect = new GlowEffect(this);
                return;
            case 1001:
                this.particleEffect = new DotEffect(this);
                return;
            case 1002:
                this.particleEffect = new HeartEffect(this);
                return;
            case 1003:
                this.particleEffect = new SparkleEffect(this);
                return;
            default:
                this.particleEffect = new DotEffect(this);
                return;
        }
    }

    public void init() {
        GbaLog.debug("GestureView", "init");
        app.animation.ReflectHelper.setNightMode(this, 0);
        this.random = new Random();
        loadStyle();
    }

    /**
     * A stored style of -1 leaves the effect and deviceType as they were; any other style releases
     * the old effect before building the new one.
     */
    public void loadStyle() {
        int loadedStyle = SettingsUtils.getGestureStyle(this.context);
        this.currentStyle = loadedStyle;
        if (-1 != loadedStyle) {
            // deviceType is derived from the style here and later passed to setRate on touch and at
            // the preview's start.
            this.deviceType = androidx.constraintlayout.motion.widget.LightEffectStyleUtils.getGestureParticles(loadedStyle);
            if (this.particleEffect != null) {
                this.particleEffect.release();
            }
            initRender(this.currentStyle);
        }
    }


    /**
     * After this, particleEffect is null, so onDraw and onInputEvent do nothing until loadStyle or
     * startAnim builds a new effect.
     */
    public void recycle() {
        GbaLog.debug("GestureView", "recycle");
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }
        release();
    }

    public void release() {
        GbaLog.info("GestureView", "release");
        if (this.particleEffect != null) {
            this.particleEffect.release();
        }
        this.particleEffect = null;
    }

    /**
     * Stores the duration but does not pass it to the effect; updateDuration does that.
     */
    public void startAnim(int style, int duration2) {
        GbaLog.debug("GestureView", "startAnim styleId = " + style);
        this.duration = duration2;
        // A running sequence is cancelled, and any existing effect is released before initRender
        // replaces the effect.
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }
        if (this.particleEffect != null) {
            this.particleEffect.release();
        }
        initRender(style);
        // The set is built once and reused, so listeners are attached only once. It plays two
        // 0-to-1 animators of 1500 ms each in sequence, 3000 ms in all: a linear one, then one
        // with a path interpolator.
        if (this.animatorSet == null) {
            this.animatorSet = new AnimatorSet();
            ValueAnimator animatorEnter = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            ValueAnimator animatorExit = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            ViewUpdateListener updateListener = new ViewUpdateListener(this, 0);
            animatorEnter.addUpdateListener(updateListener);
            animatorExit.addUpdateListener(updateListener);
            animatorEnter.setInterpolator(new LinearInterpolator());
            animatorExit.setInterpolator(new PathInterpolator(0.17f, 0.15f, 0.67f, 1.0f));
            animatorEnter.setDuration(1500);
            animatorExit.setDuration(1500);
            this.animatorSet.addListener(new ViewAnimatorListener(this, 0));
            this.animatorSet.playSequentially(animatorEnter, animatorExit);
        }
        this.animatorSet.start();
    }

    public void stopAnim() {
        // animating is cleared before cancelling, so touch handling treats the demo as over even
        // while cancel callbacks run.
        this.animating = false;
        GbaLog.debug("GestureView", "stopAnim");
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }
    }

    public void updateDuration(int duration2) {
        this.duration = duration2;
        // With no effect, the value is only stored.
        if (this.particleEffect != null) {
            this.particleEffect.setDuration(duration2);
        }
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GbaLog.debug("GestureView", "onAttachedToWindow");
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GbaLog.debug("GestureView", "onDetachedFromWindow");
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.particleEffect == null) {
            return;
        }
        this.particleEffect.draw(canvas);
    }

    @Override
    public boolean onInputEvent(InputEvent event) {
        // The listener sees every event first, including non-motion ones and events the code below
        // ignores.
        if (this.inputListener != null) {
            this.inputListener.onInputEvent(event);
        }
        MotionEvent motionEvent = null;
        if (event instanceof MotionEvent) {
            motionEvent = (MotionEvent)event;
        }
        // Every return path yields false, so events are never consumed here.
        if (motionEvent == null) {
            return false;
        }
        if (this.particleEffect == null) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        float velocityX = 0.0f;
        float velocityY = 0.0f;
        // Actions 0, 2, 1 and 3 are down, move, up and cancel. Other actions, such as a second
        // pointer going down, match no case and reach the position update with zero velocity.
        switch (motionEvent.getAction()) {
            case 0:
                this.touchInPreview = false;
                if (this.previewMode) {
                    int dx = x - this.previewLocation[0];
                    int dy = y - this.previewLocation[1];
                    // Inclusive hit test against the recorded screen rect. For example, with
                    // location (100,200) and a 300x300 view, a down at (150,250) gives dx=50,
                    // dy=50 and is inside, while (450,250) gives dx=350 and is outside.
                    if (dx >= 0 && dy >= 0 && dx <= this.previewWidth && dy <= this.previewHeight) {
                        GbaLog.debug("GestureView", "Is down in preview");
                        this.touchInPreview = true;
                        stopAnim();
                        // A down inside the preview cancels the demo and restarts the effect rate;
                        // a down outside does nothing, and later moves are ignored unless they
                        // enter the rect.
                        this.particleEffect.setRate(this.deviceType);
                        break;
                    }
                } else {
                    GbaLog.debug("GestureView", "onTouchDown");
                    this.particleEffect.setRate(this.deviceType);
                    break;
                }
                break;
            case 2:
                int pointerCount = motionEvent.getPointerCount();
                // One or two pointers steer the effect; three or more deactivate it and skip the
                // position update.
                if (pointerCount < 3) {
                    // pick one of the active pointers at random as the effect position
                    int pointerIndex = this.random.nextInt(10) % pointerCount;
                    motionEvent.getPointerCoords(pointerIndex, this.pointerCoords);
                    x = (int) this.pointerCoords.x;
                    y = (int) this.pointerCoords.y;
                    // Entering the rect during a move starts the effect, but only if no demo is
                    // running and the touch did not already start inside.
                    if (this.previewMode && !this.animating && !this.touchInPreview && !this.movingToPreview) {
                        int dx = x - this.previewLocation[0];
                        int dy = y - this.previewLocation[1];
                        if (dx >= 0 && dy >= 0 && dx <= this.previewWidth && dy <= this.previewHeight) {
                            this.movingToPreview = true;
                            this.particleEffect.setRate(this.deviceType);
                            GbaLog.debug("GestureView", "mIsMoveToPreview = true");
                        }
                    }
                    // Velocity in pixels per second, capped at 10000, read for the chosen
                    // pointer's id.
                    this.velocityTracker.computeCurrentVelocity(1000, 10000.0f);
                    velocityX = this.velocityTracker.getXVelocity(motionEvent.getPointerId(pointerIndex));
                    velocityY = this.velocityTracker.getYVelocity(motionEvent.getPointerId(pointerIndex));
                } else {
                    this.particleEffect.setActive(false);
                    return false;
                }
                break;
            case 1:
            case 3:
                if (this.velocityTracker != null) {
                    this.velocityTracker.clear();
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // While the demo is running, lifting leaves the effect active and movingToPreview
                // set.
                if (!this.animating) {
                    GbaLog.debug("GestureView", "onTouchUp");
                    this.movingToPreview = false;
                    this.particleEffect.setActive(false);
                }
                return false;
        }
        if (this.previewMode) {
            // In preview mode, touches that neither started in nor moved into the rect do not move
            // the effect.
            if (!this.touchInPreview && !this.movingToPreview) {
                return false;
            }
            int dx = x - this.previewLocation[0];
            int dy = y - this.previewLocation[1];
            // Clamp to the view, e.g. location x 100 and width 300: x=450 gives dx 350, clamped to
            // 300; x=50 gives -50, clamped to 0.
            if (dx > this.previewWidth) {
                dx = this.previewWidth;
            }
            if (dx < 0) {
                dx = 0;
            }
            if (dy > this.previewHeight) {
                dy = this.previewHeight;
            }
            if (dy < 0) {
                dy = 0;
            }
            this.particleEffect.setPosition(dx, dy);
            this.particleEffect.setVelocity(velocityX, velocityY);
            return false;
        }
        // Outside preview mode the raw event coordinates are used without clamping.
        this.particleEffect.setPosition(x, y);
        this.particleEffect.setVelocity(velocityX, velocityY);
        return false;
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.previewWidth = w;
        this.previewHeight = h;
        this.moveThreshold = ((float) w) * 0.4f;
        // The screen location is read only if preview mode is already on; turning it on later
        // leaves previewLocation at its old value until the next size change.
        if (this.previewMode) {
            getLocationOnScreen(this.previewLocation);
            LogHelper.appendAndLog(new StringBuilder().append("onSizeChanged : mViewPosition[0]=").append(this.previewLocation[0])
                    .append(" , mViewPosition[1]="), this.previewLocation[1], "GestureView");
        }
    }

    /**
     * Called with each incoming input event before the effect handles it.
     */
    public void setGestureViewMonitorInputListener(InputEventListener listener) {
        this.inputListener = listener;
    }


    /**
     * Switches between full-screen tracking and preview-rect tracking.
     */
    public void setIsPreview(boolean isPreview) {
        this.previewMode = isPreview;
    }
}
