/*
 * A LinearLayout that animates itself while touched and can draw a rounded stroke around its
 * bounds. The constructor reads timings, interpolators, target scale, alpha, color and stroke
 * settings from the AnimLayout styleable. On newer ROMs it may also raise the corner radius using
 * the system fillet. dispatchTouchEvent builds a press AnimatorSet on ACTION_DOWN and a return set
 * on up, cancel or outside, choosing animators by the animType bit flags. The return set starts
 * from currentColor, currentStrokeWidth and the view's live scale and alpha. onDraw paints the
 * stroke with currentStrokeWidth as the line thickness.
 */
package com.vivo.widget.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.FtBuild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.vivo.framework.themeicon.ThemeIconManager;

import support.ThemeFeatureChecker;

public class AnimLinearLayout extends LinearLayout {
    private Interpolator upInterpolator;
    private Interpolator downInterpolator;
    private AnimatorSet upAnimatorSet;
    private AnimatorSet downAnimatorSet;
    /**
     * This is how long the press set had run when the touch ended, and it becomes the return
     * duration.
     */
    private long savedPlayTime;
    private int downDuration;
    private int upDuration;
    private float downScaleX = 0.95F;
    private float downScaleY = 0.95F;
    /**
     * The press animates alpha toward this value when bit 4 of animType is set.
     */
    private float downAlpha = 0.2F;
    private boolean animEnabled;
    private int endColor;
    /**
     * WHITE is opaque white; every color animation starts or ends here.
     */
    private static final int WHITE = Color.parseColor("#ffffff");
    float pressedScaleX;
    float pressedScaleY;
    float pressedAlpha;
    /**
     * currentColor and currentStrokeWidth are read as the return set's start values.
     * currentStrokeWidth also sets the paint width in onDraw, and the constructor starts it at
     * strokeWidth.
     */
    int currentColor;
    private boolean strokeEnabled = false;
    private boolean strokeAnimEnabled = false;
    /**
     * These stroke defaults apply only when the attributes are missing, and the widths are in
     * pixels.
     */
    private int strokeColor = -11035400;
    private int strokeWidth = 9;
    private int strokeEndWidth = 3;
    float currentStrokeWidth;
    private Paint strokePaint;
    private int cornerRadius = 0;
    private boolean filletEnabled = false;
    private int cornerFillet = 0;
    private ThemeIconManager themeIconManager;
    /**
     * animType holds bit flags: 1 scale, 2 color, 4 alpha, 8 stroke. The default of 0 disables
     * touch animation even when animEnabled is true.
     */
    private int animType = 0;

    public AnimLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // R.style.AnimLayout is passed as defStyleRes both to the superclass and to
        // obtainStyledAttributes.
        super(context, attrs, defStyleAttr, R.style.AnimLayout);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, R.style.AnimLayout);
        this.downDuration = typedArray.getInteger(R.styleable.AnimLayout_durationDown, 250);
        this.upDuration = typedArray.getInteger(R.styleable.AnimLayout_durationUp, 250);
        this.downInterpolator = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.vigour_anim_layout_touch_down_interpolator));
        this.upInterpolator = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.vigour_anim_layout_touch_up_interpolator));
        this.downScaleX = typedArray.getFloat(R.styleable.AnimLayout_scaleX, 0.95F);
        this.downScaleY = typedArray.getFloat(R.styleable.AnimLayout_scaleY, 0.95F);
        this.animEnabled = typedArray.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        this.downAlpha = typedArray.getFloat(R.styleable.AnimLayout_alpahEnd, this.downAlpha);
        this.endColor = typedArray.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        this.animType = typedArray.getInt(R.styleable.AnimLayout_animType, this.animType);
        // getDimensionPixelSize returns whole pixels; the literal 9 and 3 apply only when the
        // attribute is missing.
        this.strokeWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, this.strokeWidth);
        this.strokeEndWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, this.strokeEndWidth);
        this.strokeEnabled = typedArray.getBoolean(R.styleable.AnimLayout_strokeEnable, this.strokeEnabled);
        // LinearLayout skips onDraw while willNotDraw is set, so the stroke appears only when
        // strokeEnable is true. setStrokeEnable keeps this in sync.
        this.setWillNotDraw(!this.strokeEnabled);
        this.strokeAnimEnabled = typedArray.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, this.strokeAnimEnabled);
        this.currentStrokeWidth = (float)this.strokeWidth;
        this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, this.cornerRadius);
        this.filletEnabled = typedArray.getBoolean(R.styleable.AnimLayout_filletEnable, this.filletEnabled);
        this.cornerFillet = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, this.cornerFillet);
        this.strokeColor = typedArray.getColor(R.styleable.AnimLayout_strokeColor, this.strokeColor);
        typedArray.recycle();
        // The fillet adjustment needs the feature check to pass and a ROM version of at least 13.
        // getRomVersion returns 0 on failure, which skips it.
        if (ThemeFeatureChecker.isSupported() && !(getRomVersion() < 13.0F)) {
            this.themeIconManager = ThemeIconManager.getInstance();
            if (this.filletEnabled && this.themeIconManager != null) {
                int style = this.themeIconManager.getSystemFilletLevel();
                int radius = this.themeIconManager.getSystemFillet();
                // cornerFillet replaces cornerRadius only when the fillet level is above 1 and the
                // system fillet is at least 0 and below cornerFillet. For example, level 2, system
                // fillet 10 and cornerFillet 24 give cornerRadius 24.
                if (style > 1 && radius > -1 && radius < this.cornerFillet) {
                    this.cornerRadius = this.cornerFillet;
                }
            }
        }

    }

    private void cancelAnimations() {
        // Only running sets are cancelled. Cancelling leaves the animated properties where they
        // are, and the return set then starts from there.
        if (this.downAnimatorSet != null && this.downAnimatorSet.isRunning()) {
            this.downAnimatorSet.cancel();
        }

        if (this.upAnimatorSet != null && this.upAnimatorSet.isRunning()) {
            this.upAnimatorSet.cancel();
        }

    }

    private float getRomVersion() {
        float romVersion = 0.0F;

        try {
            // FtBuild is called directly; catching Throwable also covers the class or method being
            // absent at runtime, in which case 0 is returned.
            romVersion = FtBuild.getRomVersion();
        } catch (Throwable e) {
        }

        return romVersion;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Nothing animates unless the view is enabled, animEnabled is set and at least one of the
        // four low animType bits is set.
        if (this.isEnabled() && this.animEnabled && (this.animType & 15) != 0) {
            switch(event.getAction()) {
                case 0:
                    this.cancelAnimations();
                    // All five animators are created every time, but only those animType selects
                    // join the set; the others never start.
                    AnimatorSet set = new AnimatorSet();
                    ValueAnimator colorAniamtor = ValueAnimator.ofArgb(new int[]{WHITE, this.endColor});
                    ValueAnimator strokeAnimator = ValueAnimator.ofFloat(new float[]{(float)this.strokeWidth, (float)this.strokeEndWidth});
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0F, this.downScaleX});
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0F, this.downScaleY});
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0F, this.downAlpha});
                    // Repeated playTogether calls add to the same set, so every chosen animator
                    // starts at the same moment.
                    if ((this.animType & 1) != 0) {
                        set.playTogether(new Animator[]{scaleXAnimator});
                        set.playTogether(new Animator[]{scaleYAnimator});
                    }

                    if ((this.animType & 4) != 0) {
                        set.playTogether(new Animator[]{alphaAnimator});
                    }

                    if ((this.animType & 2) != 0) {
                        set.playTogether(new Animator[]{colorAniamtor});
                    }

                    // The stroke animation also needs both strokeEnabled and strokeAnimEnabled.
                    if ((this.animType & 8) != 0 && this.strokeEnabled && this.strokeAnimEnabled) {
                        set.playTogether(new Animator[]{strokeAnimator});
                    }

                    set.setDuration((long)this.downDuration);
                    set.setInterpolator(this.downInterpolator);
                    // colorAniamtor and strokeAnimator have no target object, so they take effect
                    // only through these updaters. Each animator gets one updater from the
                    // package.
                    colorAniamtor.addUpdateListener(new TintAnimatorUpdater(this, 0));
                    strokeAnimator.addUpdateListener(new FloatAnimatorUpdater(this, 0));
                    scaleXAnimator.addUpdateListener(new ScaleAnimatorUpdater(this, 0));
                    scaleYAnimator.addUpdateListener(new AnimFieldUpdater(this, 1));
                    alphaAnimator.addUpdateListener(new AnimTintUpdater(this, 1));
                    this.downAnimatorSet = set;
                    this.downAnimatorSet.start();
                    break;
                case 1:
                case 3:
                // 1, 3 and 4 are ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE. Moves match no case
                // and change nothing.
                case 4:
                    if (this.downAnimatorSet != null) {
                        // The play time is captured before cancelAnimations, so it reflects how
                        // far the press had got.
                        this.savedPlayTime = this.downAnimatorSet.getCurrentPlayTime();
                    } else {
                        this.savedPlayTime = 0L;
                    }

                    this.cancelAnimations();
                    set = new AnimatorSet();
                    // Release runs from the stored current color and stroke width and the view's
                    // current scale and alpha back to rest: white, full strokeWidth, scale 1 and
                    // alpha 1.
                    colorAniamtor = ValueAnimator.ofArgb(new int[]{this.currentColor, WHITE});
                    strokeAnimator = ValueAnimator.ofFloat(new float[]{this.currentStrokeWidth, (float)this.strokeWidth});
                    scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{this.getScaleX(), 1.0F});
                    scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{this.getScaleY(), 1.0F});
                    alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{this.getAlpha(), 1.0F});
                    if ((this.animType & 1) != 0) {
                        set.playTogether(new Animator[]{scaleXAnimator});
                        set.playTogether(new Animator[]{scaleYAnimator});
                    }

                    if ((this.animType & 4) != 0) {
                        set.playTogether(new Animator[]{alphaAnimator});
                    }

                    if ((this.animType & 2) != 0) {
                        set.playTogether(new Animator[]{colorAniamtor});
                    }

                    if ((this.animType & 8) != 0 && this.strokeEnabled && this.strokeAnimEnabled) {
                        set.playTogether(new Animator[]{strokeAnimator});
                    }

                    // release lasts as long as the press animation had run
                    if (this.savedPlayTime > 0L) {
                        // For example, a touch released 120 ms into a 250 ms press returns in 120
                        // ms; a play time of 0 falls back to upDuration.
                        set.setDuration(this.savedPlayTime);
                    } else {
                        set.setDuration((long)this.upDuration);
                    }

                    set.setInterpolator(this.upInterpolator);
                    // On release only the color and stroke animators get updaters; scale and alpha
                    // are animated directly on the view.
                    colorAniamtor.addUpdateListener(new AnimSizeUpdater(this, 1));
                    strokeAnimator.addUpdateListener(new AnimRedrawUpdater(this, 1));
                    this.upAnimatorSet = set;
                    this.upAnimatorSet.start();
            }
        }

        // The event always continues to the children and LinearLayout, whether or not an animation
        // started.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.strokeEnabled) {
            if (this.strokePaint == null) {
                // Flag 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG. The paint is created on the
                // first draw and reused after that.
                this.strokePaint = new Paint(3);
            }

            this.strokePaint.setStyle(Paint.Style.STROKE);
            Paint paint = this.strokePaint;
            // disabled state draws the stroke at 30% of its alpha
            int strokeColor = this.isEnabled() ? this.strokeColor : this.strokeColor & 16777215 | (int)((float)Color.alpha(this.strokeColor) * 0.3F) << 24;
            paint.setColor(strokeColor);
            this.strokePaint.setStrokeWidth(this.currentStrokeWidth);
            // The rectangle is inset by half of strokeWidth using integer division (9 gives 4 px).
            // It uses the resting strokeWidth, so while currentStrokeWidth animates only the line
            // thickness changes, not the outline's position.
            canvas.drawRoundRect((float)(this.strokeWidth / 2), (float)(this.strokeWidth / 2), (float)(this.getWidth() - this.strokeWidth / 2), (float)(this.getHeight() - this.strokeWidth / 2), (float)this.cornerRadius, (float)this.cornerRadius, this.strokePaint);
        }

    }

    /**
     * The flag is checked on each touch and does not stop an animation already running.
     */
    public void setAnimEnable(boolean enabled) {
        this.animEnabled = enabled;
    }

    /**
     * This takes the same bit flags as the animType attribute; a value with none of bits 1, 2, 4
     * or 8 turns touch animation off.
     */
    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setStrokeAnimEnable(boolean enable) {
        this.strokeAnimEnabled = enable;
    }

    /**
     * The new color takes effect the next time the view draws.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    /**
     * This also toggles willNotDraw so that onDraw runs exactly when the stroke is on.
     */
    public void setStrokeEnable(boolean enable) {
        this.strokeEnabled = enable;
        this.setWillNotDraw(!enable);
    }
}
