/*
 * A deprecated button that animates while pressed. On ACTION_DOWN it plays a set built in onLayout
 * that shrinks the view to xScale/yScale and moves a color from opaque white to endTintColor. On
 * ACTION_UP or ACTION_CANCEL it builds a return set from currentTint, currentScaleX and
 * currentScaleY back to rest. Attribute reading, the reflective ROM check and the narrow-width
 * rule take the same steps as the vivowidget button. The animators report to updater and listener
 * classes in this package, each built with this button. setListener only stores a
 * ButtonAnimationListener in a package-private field.
 */
package com.vivo.widget.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import java.lang.reflect.Method;

import support.ButtonAnimationListener;

@Deprecated
public class AnimButton extends Button {
    /**
     * Per instance: each inflation and each narrow-button layout sets them for this button only.
     */
    private float xScale;
    private float yScale;
    private PathInterpolator upInterpolator;
    private PathInterpolator downInterpolator;
    private AnimatorSet upAnimatorSet;
    private AnimatorSet downAnimatorSet;
    private int upDuration;
    private int downDuration;
    private int endTintColor;
    /**
     * These are the return animation's start values. This class only reads them, and they stay 0
     * until something in the package writes them.
     */
    int currentTint;
    float currentScaleX;
    float currentScaleY;
    private float minWidthRatio = 0.67f;
    private boolean allowAnim = false;
    private boolean romSupported;
    private int screenWidth;
    ButtonAnimationListener listener;

    /**
     * Both constructors take an AttributeSet and run initAttributes, so every instance reads
     * attributes and does the ROM check.
     */
    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The interpolator defaults come from the vigour_anim_layout resources, not the
        // vigour_button ones the vivowidget button uses.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimButton, 0, R.style.AnimButton);

        xScale = typedArray.getFloat(R.styleable.AnimButton_X_SCALE, 0.95f);
        yScale = typedArray.getFloat(R.styleable.AnimButton_Y_SCALE, 0.95f);
        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(
                context, typedArray.getResourceId(R.styleable.AnimButton_UP_INTERPOLATOR, R.anim.vigour_anim_layout_touch_up_interpolator));
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(
                context, typedArray.getResourceId(R.styleable.AnimButton_DOWN_INTERPOLATOR, R.anim.vigour_anim_layout_touch_down_interpolator));
        upDuration = typedArray.getInteger(R.styleable.AnimButton_UP_DURATION, 250);
        downDuration = typedArray.getInteger(R.styleable.AnimButton_DOWN_DURATION, 300);
        endTintColor = typedArray.getColor(R.styleable.AnimButton_END_TINT_COLOR, 0xffcacaca);


        typedArray.recycle();
        // ROM version is read reflectively; stays at 12 when it cannot be read
        float romVersion = 12.0f;

        // Any failure stays in the empty catch and leaves 12, which makes romSupported true.
        try {
            Class<?> clazz = Class.forName("android.os.FtBuild");
            Method method = clazz.getMethod("getRomVersion");
            Object getRomVersion = method.invoke((Object)null);
            romVersion = (Float)getRomVersion;
        } catch (Exception e) {
        }

        this.romSupported = romVersion >= 12.0f;
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // narrow buttons shrink further when pressed
        if ((float)this.getWidth() < (float)this.screenWidth * this.minWidthRatio) {
            xScale = 0.85f;
            yScale = 0.85f;
        }

        // -1 is opaque white as an ARGB int. The press set uses downDuration and downInterpolator,
        // while the return set below uses upDuration and upInterpolator.
        ObjectAnimator tintAnimator = ObjectAnimator.ofArgb(this, "color", -1, endTintColor);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, xScale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, yScale);
        this.upAnimatorSet = new AnimatorSet();
        this.upAnimatorSet.setDuration((long)downDuration);
        this.upAnimatorSet.setInterpolator(downInterpolator);
        this.upAnimatorSet.playTogether(new Animator[]{tintAnimator, scaleXAnimator, scaleYAnimator});
        // Each press animator gets one updater from the package, constructed with this button and
        // 0.
        tintAnimator.addUpdateListener(new AnimFieldUpdater(this, 0));
        scaleXAnimator.addUpdateListener(new AnimTintUpdater(this, 0));
        scaleYAnimator.addUpdateListener(new AnimSizeUpdater(this, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            // 0 is ACTION_DOWN, and 1 and 3 below are ACTION_UP and ACTION_CANCEL. Any other
            // action passes through the switch without animating.
            case 0:
                // The null check covers touches that arrive before the first layout has built the
                // set.
                if (this.isEnabled() && (this.romSupported || this.allowAnim) && this.upAnimatorSet != null) {
                    this.upAnimatorSet.cancel();
                    this.upAnimatorSet.start();
                }
                break;
            case 1:
            case 3:
                if (this.isEnabled() && (this.romSupported || this.allowAnim)) {
                    if (this.upAnimatorSet != null) {
                        this.upAnimatorSet.cancel();
                    }

                    ObjectAnimator tintAnimator = ObjectAnimator.ofArgb(this, "color", new int[]{this.currentTint, -1});
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{this.currentScaleX, 1.0f});
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{this.currentScaleY, 1.0f});
                    this.downAnimatorSet = new AnimatorSet();
                    // The duration is proportional, as in the vivowidget button. For example,
                    // upDuration 250, xScale 0.85 and currentScaleX 0.9 give (int)264.7 = 264 ms.
                    this.downAnimatorSet.setDuration((long)((int)((float)upDuration * this.currentScaleX / xScale)));
                    this.downAnimatorSet.setInterpolator(upInterpolator);
                    this.downAnimatorSet.playTogether(new Animator[]{tintAnimator, scaleXAnimator, scaleYAnimator});
                    tintAnimator.addUpdateListener(new AnimRedrawUpdater(this, 0));
                    // Only the tint animator carries listeners on release: an update listener and
                    // an AnimButtonAnimatorListener, which receives the animator's lifecycle
                    // callbacks.
                    tintAnimator.addListener(new AnimButtonAnimatorListener(this));
                    this.downAnimatorSet.start();
                }
        }

        // The superclass always runs, so clicks are delivered whether or not the animation ran.
        return super.onTouchEvent(event);
    }

    public void setAllowAnim(boolean allowAnim) {
        this.allowAnim = allowAnim;
    }

    /**
     * The listener is only stored here; this class never reads the field.
     */
    public void setListener(ButtonAnimationListener listener) {
        this.listener = listener;
    }
}
