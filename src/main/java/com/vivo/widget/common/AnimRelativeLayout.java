/*
 * Wraps a RelativeLayout so that touch press and release play optional scale, alpha, color and
 * stroke-width animations, and it can draw a rounded stroke around its bounds. The constructor
 * reads durations, interpolators, end values, the animType bit mask and stroke and fillet settings
 * from XML attributes. On a ROM of version 13 or later, it may also swap the corner radius for a
 * system fillet value. dispatchTouchEvent builds a new AnimatorSet on each down and each release,
 * choosing its children from the animType bits. onDraw paints the stroke with the current width.
 */
package com.vivo.widget.common;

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
import android.widget.RelativeLayout;

import com.vivo.framework.themeicon.ThemeIconManager;

import support.ThemeFeatureChecker;

public class AnimRelativeLayout extends RelativeLayout {
    /**
     * Start color of the press color animation and target color of the release one.
     */
    private static final int WHITE_COLOR = Color.parseColor("#ffffff");
    private float endScaleX = 0.95f, endScaleY = 0.95f;
    private float endAlpha = 0.2f;
    private int endColor;

    private AnimatorSet downAnimator, upAnimator;

    private int durationDown, durationUp;
    private Interpolator interpolatorDown, interpolatorUp;

    private boolean animEnable;//动效总开关
    private int animType;//动效类型 缩放、透明度、颜色,也代表着描边动效开关

    // strokes
    private Paint strokePaint;//描边画笔
    private boolean strokeEnable = false;//描边总开关
    private boolean strokeAnimEnable = false;//描边范围内是否开启动画
    private int strokeColor = 0xff579cf8;//描边颜色
    private int strokeWidth = 9;//描边宽度
    private int strokeEndWidth = 3;//描边最终宽度
    float strokeCurrentWidth;//描边当前宽度
    private int cornerRadius = 0;//圆角

    // fillet
    private boolean filletEnable = false;
    private int cornerFillet = 0;

    private ThemeIconManager themeIconManager;

    /**
     * Elapsed time of the press set at the moment of release; it becomes the release duration, so
     * a short press gets an equally short recovery.
     */
    private long lastPlayTime;

    float startScaleX;
    float startScaleY;
    float startAlpha;
    int startColor;

    public AnimRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The same default style, R.style.AnimLayout, is passed to the superclass and to
        // obtainStyledAttributes, so both resolve attributes against it.
        super(context, attrs, defStyleAttr, R.style.AnimLayout);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, R.style.AnimLayout);
        durationDown = typedArray.getInteger(R.styleable.AnimLayout_durationDown, 250);
        durationUp = typedArray.getInteger(R.styleable.AnimLayout_durationUp, 250);
        interpolatorDown = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.vigour_anim_layout_touch_down_interpolator));
        interpolatorUp = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.vigour_anim_layout_touch_up_interpolator));

        endScaleX = typedArray.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        endScaleY = typedArray.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
        animEnable = typedArray.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        endAlpha = typedArray.getFloat(R.styleable.AnimLayout_alpahEnd, endAlpha);
        endColor = typedArray.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        animType = typedArray.getInt(R.styleable.AnimLayout_animType, animType);

        // strokes
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
        strokeEnable = typedArray.getBoolean(R.styleable.AnimLayout_strokeEnable, strokeEnable);
        // A ViewGroup normally skips onDraw; clearing willNotDraw only when the stroke is on lets
        // onDraw paint it without extra draw passes otherwise.
        setWillNotDraw(!strokeEnable);
        strokeAnimEnable = typedArray.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, strokeAnimEnable);
        // The drawn width starts at the full strokeWidth, so an untouched view shows the wide
        // stroke.
        strokeCurrentWidth = strokeWidth;
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, cornerRadius);

        filletEnable = typedArray.getBoolean(R.styleable.AnimLayout_filletEnable, filletEnable);
        cornerFillet = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, cornerFillet);
        strokeColor = typedArray.getColor(R.styleable.AnimLayout_strokeColor, strokeColor);
        typedArray.recycle();

        // getRomVersion yields 0 when the version can't be read, which fails this check and keeps
        // the XML corner radius.
        if (ThemeFeatureChecker.isSupported() && !(getRomVersion() < 13.0F)) {
            themeIconManager = ThemeIconManager.getInstance();
            if (filletEnable && themeIconManager != null) {
                // 判断系统是否设置局部圆角
                int filletLevel = themeIconManager.getSystemFilletLevel();
                int cornerSize = themeIconManager.getSystemFillet();
                // Example: with cornerFillet 24 px, a fillet level of 2 and a system fillet of 16
                // px, cornerRadius becomes 24; a system fillet of -1, or a level of 1, leaves it
                // unchanged.
                if (filletLevel > 1 && cornerSize > -1 && cornerSize < cornerFillet) {
                    cornerRadius = cornerFillet;
                }
            }
        }
    }

    /**
     * Called before each new set is built, so a press set and a release set never drive the same
     * properties at once.
     */
    private void cancelAnimations() {
        if (downAnimator != null && downAnimator.isRunning()) {
            downAnimator.cancel();
        }
        if (upAnimator != null && upAnimator.isRunning()) {
            upAnimator.cancel();
        }
    }

    /**
     * Any Throwable from the platform call, including a missing class or method, is swallowed and
     * 0 is returned.
     */
    private float getRomVersion() {
        float romVersion = 0.0f;
        try {
            romVersion = FtBuild.getRomVersion();
        } catch (Throwable ignore) {
        }
        return romVersion;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        if (!animEnable) {
            return super.dispatchTouchEvent(ev);
        }
        // Only bits 1, 2, 4 and 8 of animType (mask 0x0f) are tested here. A type with none of them
        // set passes the touch through with no animation.
        if ((animType & 0x0f) == 0) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimations();
                // A fresh set is built on every down, because the start values of the release set
                // depend on where the press stopped.
                downAnimator = new AnimatorSet();

                ValueAnimator colorDownAnimator = ValueAnimator.ofArgb(WHITE_COLOR, endColor);
                // The stroke narrows from strokeWidth to strokeEndWidth, by default from 9 to 3
                // px.
                ValueAnimator valueDownAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
                ObjectAnimator scaleXDownAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, endScaleX);
                ObjectAnimator scaleYDownAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, endScaleY);
                ObjectAnimator alphaDownAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, endAlpha);

                // 0001
                if ((animType & 1) != 0) {
                    downAnimator.playTogether(scaleXDownAnimator);
                    downAnimator.playTogether(scaleYDownAnimator);
                }
                // 0100
                if ((animType & 4) != 0) {
                    downAnimator.playTogether(alphaDownAnimator);
                }
                // 0010
                if ((animType & 2) != 0) {
                    downAnimator.playTogether(colorDownAnimator);
                }
                // 1000
                if ((animType & 8) != 0 && strokeEnable && strokeAnimEnable) {
                    downAnimator.playTogether(valueDownAnimator);
                }

                // Duration and interpolator set on the AnimatorSet apply to every child that was
                // added to it.
                downAnimator.setDuration(durationDown);
                downAnimator.setInterpolator(interpolatorDown);
                // Listeners go on every animator, but only those added to the set are started, so
                // the others' listeners never fire.
                colorDownAnimator.addUpdateListener(new TintStrokeAnimatorUpdater(AnimRelativeLayout.this, 0));
                valueDownAnimator.addUpdateListener(new TintAnimatorUpdater(AnimRelativeLayout.this, 1));
                scaleXDownAnimator.addUpdateListener(new FloatAnimatorUpdater(AnimRelativeLayout.this, 1));
                scaleYDownAnimator.addUpdateListener(new ScaleAnimatorUpdater(AnimRelativeLayout.this, 1));
                alphaDownAnimator.addUpdateListener(new AnimFieldUpdater(AnimRelativeLayout.this, 2));

                downAnimator.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (downAnimator != null) {
                    // The play time is read before cancelAnimations stops the press set.
                    lastPlayTime = downAnimator.getCurrentPlayTime();
                } else {
                    lastPlayTime = 0;
                }
                cancelAnimations();
                upAnimator = new AnimatorSet();

                // Release animators start from the startColor and strokeCurrentWidth fields and
                // the view's current scaleX, scaleY and alpha, not from the end values.
                ValueAnimator colorUpAnimator = ValueAnimator.ofArgb(startColor, WHITE_COLOR);
                ValueAnimator valueUpAnimator = ValueAnimator.ofFloat(strokeCurrentWidth, strokeWidth);
                // Scale and alpha start from the view's live values, so a release during an
                // unfinished press continues from that point instead of jumping.
                ObjectAnimator scaleXUpAnimator = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1.0f);
                ObjectAnimator scaleYUpAnimator = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1.0f);
                ObjectAnimator alphaUpAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1.0f);

                // 0001
                if ((animType & 1) != 0) {
                    upAnimator.playTogether(scaleXUpAnimator);
                    upAnimator.playTogether(scaleYUpAnimator);
                }
                // 0100
                if ((animType & 4) != 0) {
                    upAnimator.playTogether(alphaUpAnimator);
                }
                // 0010
                if ((animType & 2) != 0) {
                    upAnimator.playTogether(colorUpAnimator);
                }
                // 1000
                if ((animType & 8) != 0 && strokeEnable && strokeAnimEnable) {
                    upAnimator.playTogether(valueUpAnimator);
                }

                // Example: released 120 ms into a 250 ms press, the release runs for 120 ms; a
                // zero play time falls back to durationUp.
                if (lastPlayTime > 0) {
                    upAnimator.setDuration(lastPlayTime);
                } else {
                    upAnimator.setDuration(durationUp);
                }
                upAnimator.setInterpolator(interpolatorUp);
                colorUpAnimator.addUpdateListener(new AnimTintUpdater(AnimRelativeLayout.this, 2));
                valueUpAnimator.addUpdateListener(new AnimSizeUpdater(AnimRelativeLayout.this, 2));

                upAnimator.start();
                break;
            default:
                break;
        }
        // Touches are always passed on to the superclass, so animation never consumes or blocks
        // clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!strokeEnable) {
            return;
        }
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        // When disabled, only the alpha byte is scaled to 30%: 0xff579cf8 becomes 0x4c579cf8,
        // because 255 * 0.3 = 76.5 is truncated to 76.
        strokePaint.setColor(isEnabled() ? strokeColor :
                strokeColor & 0x00ffffff | (((int) (Color.alpha(strokeColor) * 0.3f)) << 24));
        strokePaint.setStrokeWidth(strokeCurrentWidth);
        // The rectangle is inset by half of strokeWidth (integer division, 9 gives 4) so that a
        // stroke no wider than strokeWidth, centred on this path, stays inside the view's bounds.
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2,
                getHeight() - strokeWidth / 2, cornerRadius, cornerRadius, strokePaint);
    }

    public void setAnimEnable(boolean enable) {
        this.animEnable = enable;
    }

    /**
     * The bits are read on each touch, so a new type applies from the next down or release.
     */
    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setStrokeAnimEnable(boolean strokeAnimEnable) {
        this.strokeAnimEnable = strokeAnimEnable;
    }

    /**
     * No redraw is requested here; the new color shows on the next draw.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Keeps willNotDraw in step with the flag, as the constructor does, so onDraw runs only while
     * the stroke is on.
     */
    public void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnable = strokeEnable;
        setWillNotDraw(!strokeEnable);
    }


}
