/*
 * A Button that animates while pressed: it shrinks toward xScale/yScale and moves a tint from
 * white to endTintColor, then animates back when the touch ends. initAttributes reads the sizes,
 * timings, interpolators and color from the AnimButton styleable. onLayout builds the press
 * AnimatorSet, and onTouchEvent starts it on ACTION_DOWN and builds a new return set on ACTION_UP
 * or ACTION_CANCEL. The listener classes in this package write currentTint, currentScaleX and
 * currentScaleY on each frame, and the return set reads them as its start values. Animation runs
 * only while the button is enabled and either the ROM check passed or setAllowAnim(true) was
 * called.
 */
package com.vivo.vivowidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import com.vivo.vivoblurview.R;

import java.lang.reflect.Method;

public class AnimButton extends Button {
    /**
     * These hold the last tint and scales the animators reached, and the return animation starts
     * from them. They are 0 until a listener first writes them.
     */
    int currentTint;
    float currentScaleX;
    float currentScaleY;
    /**
     * These values belong to each AnimButton and are set from its own attributes. The 0.85
     * narrow-button scale set in onLayout applies to this button only.
     */
    private float xScale = 0.95f;
    private float yScale = 0.95f;
    private PathInterpolator upInterpolator;
    private PathInterpolator downInterpolator;
    private AnimatorSet upAnimatorSet;
    private AnimatorSet downAnimatorSet;
    /**
     * upDuration and upInterpolator drive the return set built on release. downDuration and
     * downInterpolator drive the press set built in onLayout, so each name is used for the
     * opposite touch phase.
     */
    private int upDuration = 250;
    private int downDuration = 300;
    private int endTintColor = 0xffcacaca;
    /**
     * A button narrower than this fraction of screenWidth uses the 0.85 scale. For example, 0.67 ×
     * 1080 px = 723.6 px, so a 600 px button qualifies.
     */
    private float minWidthRatio = 0.67f;
    /**
     * Either flag turns on the touch animation. romSupported comes from the ROM check in
     * initAttributes, and allowAnim comes from setAllowAnim.
     */
    private boolean allowAnim = false;
    private boolean romSupported;
    private int screenWidth;

    /**
     * This constructor skips initAttributes, so romSupported stays false and screenWidth stays 0.
     * As a result, the press animation runs only after setAllowAnim(true), and the narrow-width
     * rule never applies.
     */
    public AnimButton(Context context) {
        super(context);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // An attribute missing from the XML falls back first to the R.style.AnimButton style, then
        // to the literal default given in each getter.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimButton, 0, R.style.AnimButton);
        xScale = typedArray.getFloat(R.styleable.AnimButton_X_SCALE, 0.95f);
        yScale = typedArray.getFloat(R.styleable.AnimButton_Y_SCALE, 0.95f);
        // The casts require the interpolator resources to inflate to a PathInterpolator; any other
        // interpolator type throws ClassCastException.
        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(
                context, typedArray.getResourceId(R.styleable.AnimButton_UP_INTERPOLATOR, R.anim.vigour_button_touch_up_interpolator));
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(
                context, typedArray.getResourceId(R.styleable.AnimButton_DOWN_INTERPOLATOR, R.anim.vigour_button_touch_down_interpolator));
        upDuration = typedArray.getInteger(R.styleable.AnimButton_UP_DURATION, 250);
        downDuration = typedArray.getInteger(R.styleable.AnimButton_DOWN_DURATION, 300);
        endTintColor = typedArray.getColor(R.styleable.AnimButton_END_TINT_COLOR, 0xffcacaca);
        typedArray.recycle();
        // ROM version is read reflectively; stays at 12 when it cannot be read
        float romVersion = 12.0f;
        // Any failure lands in the empty catch and keeps 12. This covers a missing class, a
        // missing method or a non-Float result, so on such devices romSupported is true.
        try {
            Class<?> clazz = Class.forName("android.os.FtBuild");
            Method method = clazz.getMethod("getRomVersion");
            Object getRomVersion = method.invoke(null);
            romVersion = (Float) getRomVersion;
        } catch (Exception e) {
        }
        romSupported = (romVersion >= 12.0f) ? true : false;
        // The screen width is captured once, here. onLayout compares against this stored value, so
        // a later rotation does not change the threshold.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // narrow buttons shrink further when pressed
        if (getWidth() < (screenWidth * minWidthRatio)) {
            // Once set, 0.85 stays for the life of the instance: later layouts never restore the
            // attribute values, even if the button gets wider.
            yScale = xScale = 0.85f;
        }
        // The press animators run from rest (white, scale 1) to the pressed values. They are
        // rebuilt on every layout pass, and the new set replaces the previous one.
        ObjectAnimator tintAnimator = ObjectAnimator.ofArgb(this, "color", Color.WHITE, endTintColor);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, xScale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, yScale);

        // upAnimatorSet is null until the first layout, so a touch before then shows no press
        // animation.
        upAnimatorSet = new AnimatorSet();
        upAnimatorSet.setDuration(downDuration);
        upAnimatorSet.setInterpolator(downInterpolator);
        upAnimatorSet.playTogether(tintAnimator, scaleXAnimator, scaleYAnimator);
        // Each listener copies its animator's value into the matching current field, so the
        // release can start from wherever the press got to.
        tintAnimator.addUpdateListener(new TintColorUpdateListener(this));
        scaleXAnimator.addUpdateListener(new ScaleXUpdateListener(this));
        scaleYAnimator.addUpdateListener(new ScaleYUpdateListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Calling cancel then start restarts the press from white and scale 1, even when a
                // previous press is partway through.
                if (isEnabled() && (romSupported || allowAnim)) {
                    if (upAnimatorSet != null) {
                        upAnimatorSet.cancel();
                        upAnimatorSet.start();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL shares this path, so a touch that is taken away reverses the same
                // way as a normal release.
                if (isEnabled() && (romSupported || allowAnim)) {
                    if (upAnimatorSet != null) {
                        upAnimatorSet.cancel();
                    }
                    // A new return set is built for each release from the current fields, so it
                    // reverses from wherever the press stopped rather than from the fully pressed
                    // state.
                    ObjectAnimator tintAnimator = ObjectAnimator.ofArgb(this, "color", currentTint, Color.WHITE);
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", currentScaleX, 1f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", currentScaleY, 1f);

                    downAnimatorSet = new AnimatorSet();
                    // The duration scales with how far X has shrunk relative to xScale. With
                    // upDuration 250 and xScale 0.95, currentScaleX 0.95 gives 250 ms and 1.0
                    // gives (int)263.15 = 263 ms.
                    downAnimatorSet.setDuration((int) (upDuration * currentScaleX / xScale));
                    downAnimatorSet.setInterpolator(upInterpolator);
                    downAnimatorSet.playTogether(tintAnimator, scaleXAnimator, scaleYAnimator);
                    // Only the tint animator gets a listener here, so currentScaleX and
                    // currentScaleY keep the values reached during the press.
                    tintAnimator.addUpdateListener(new TintColorReleaseListener(this));
                    downAnimatorSet.start();
                }
                break;
        }
        // Button's own handling always runs, so clicks are delivered whether or not an animation
        // started.
        return super.onTouchEvent(event);
    }

    /**
     * The flag is checked on each touch, so a change applies from the next event.
     */
    public void setAllowAnim(boolean allowAnim) {
        this.allowAnim = allowAnim;
    }
}
