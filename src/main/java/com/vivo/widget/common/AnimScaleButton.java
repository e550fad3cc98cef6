/*
 * Button that can shrink, fade, retint its background and change a rounded stroke's width while
 * pressed, then animates back on release. The constructor reads timings, targets and the animType
 * bitmask from the AnimLayout attributes. onTouchEvent builds a fresh AnimatorSet on each press
 * and each release, holding only the animators whose bit is set. Update listeners write live
 * values into the package fields startColor, startAlpha and currentStrokeWidth. The release set
 * starts from startColor and currentStrokeWidth, and onDraw paints the stroke at
 * currentStrokeWidth.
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
import android.widget.Button;

import com.vivo.framework.themeicon.ThemeIconManager;
import support.ThemeFeatureChecker;

/**
 * a component of animation button, it has scale & alpha & color & stroke
 * 按钮控件，支持整体缩放（scaleX/scaleY）、透明度、背景色、描边动画
 * <br> element attribute see @link{R.styleable#AnimLayout}
 * <br> 元素属性参见 @link{R.styleable#AnimLayout}
 * @attr ref R.styleable#AnimLayout_durationDown
 * @attr ref R.styleable#AnimLayout_durationUp
 * @attr ref R.styleable#AnimLayout_interpolatorDown
 * @attr ref R.styleable#AnimLayout_interpolatorUp
 * @attr ref R.styleable#AnimLayout_enableAnim
 * @attr ref R.styleable#AnimLayout_alpahEnd
 * @attr ref R.styleable#AnimLayout_shadowColorEnd
 * @attr ref R.styleable#AnimLayout_animType
 * @attr ref R.styleable#AnimLayout_strokeWidth
 * @attr ref R.styleable#AnimLayout_strokeEndWidth
 * @attr ref R.styleable#AnimLayout_strokeEnable
 * @attr ref R.styleable#AnimLayout_strokeAnimEnable
 * @attr ref R.styleable#AnimLayout_cornerRadius
 * @attr ref R.styleable#AnimLayout_scaleX
 * @attr ref R.styleable#AnimLayout_scaleY
 * @attr ref R.styleable#AnimLayout_cornerFillet
 * @attr ref R.styleable#AnimLayout_filletEnable
 */
public class AnimScaleButton extends Button {

    /**
     * Rest end of the color animation: the press color animator runs from this to endColor and the
     * release one back to it. Under the release's MULTIPLY tint, opaque white leaves the
     * background's colors as they are.
     */
    private static final int WHITE = Color.parseColor("#ffffff");

    /**
     * 动画持续时间：按下
     */
    private int durationDown;
    /**
     * 动画持续时间：抬起
     */
    private int durationUp;
    /**
     * 动画插值器：按下
     */
    private Interpolator interpolatorDown;
    /**
     * 动画插值器：抬起
     */
    private Interpolator interpolatorUp;
    /**
     * 按下缩放x
     */
    private float endScaleX = 0.95f;
    /**
     * 按下缩放y
     */
    private float endScaleY = 0.95f;
    /**
     * 是否允许动画效果
     */
    private boolean animEnable;
    /**
     * 描边宽度： 静置状态
     */
    private int strokeWidth = 9;
    /**
     * 描边宽度： 按下状态
     */
    private int strokeEndWidth = 3;
    /**
     * 描边动画过渡中的宽度（实时值）
     */
    float currentStrokeWidth;
    /**
     * 抬起动画的起始缩放x
     */
    float startScaleX;
    /**
     * 抬起动画的起始缩放y
     */
    float startScaleY;
    /**
     * 透明度动画过渡中的透明度（实时值）
     */
    float startAlpha;
    /**
     * 颜色动画过渡中的颜色（实时值）
     */
    int startColor;
    /**
     * 按下透明度
     */
    private float endAlpha = 0.2f;
    /**
     * 按下状态下的颜色
     */
    private int endColor;
    /**
     * 矩形角的弧度
     */
    private int cornerRadius = 0;
    /**
     * 是否需要描边
     */
    private boolean strokeEnable = false;
    /**
     * 描边状态改变时是否支持动画，默认不支持
     */
    private boolean strokeAnimEnable = false;
    /**
     * 描边的颜色
     */
    private int strokeColor = 0xff579cf8;
    /**
     * 描笔
     */
    private Paint strokePaint;
    /**
     * 是否根据系统圆角级别设置圆角参数
     */
    private boolean filletEnable = false;
    /**
     * 圆角参数
     */
    private int cornerFillet = 0;
    /**
     * 启用的动画类型（位掩码）
     */
    private int animType = 0;
    /**
     * 用于读取系统圆角设置的ThemeIconManager
     */
    private ThemeIconManager themeIconManager;
    /**
     * 前一次动画播放到的毫秒数
     */
    private long lastPlayTime;
    /**
     * 按下时的动画对象
     */
    private AnimatorSet downAnimSet;
    /**
     * 抬起时的动画对象
     */
    private AnimatorSet upAnimSet;

    public AnimScaleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimScaleButton(Context context, AttributeSet attrs, int defStyle) {
        // R.style.AnimLayout is the default style both here and in obtainStyledAttributes, so
        // attributes absent from the XML come from that style, and the literal defaults below
        // apply only when the style lacks them too.
        super(context, attrs, defStyle, R.style.AnimLayout);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyle, R.style.AnimLayout);
        durationDown = a.getInteger(R.styleable.AnimLayout_durationDown, 250);
        durationUp = a.getInteger(R.styleable.AnimLayout_durationUp, 250);
        // The interpolator resource may load any Interpolator type.
        interpolatorDown = AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.vigour_anim_layout_touch_down_interpolator));
        interpolatorUp = AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.vigour_anim_layout_touch_up_interpolator));
        // Press scale targets: with the 0.95 default a 100 px wide button shrinks to 95 px.
        endScaleX = a.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        endScaleY = a.getFloat(R.styleable.AnimLayout_scaleY, 0.95F);
        // Off by default, so onTouchEvent skips every animation until the attribute or
        // setAnimEnable turns it on.
        animEnable = a.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        endAlpha = a.getFloat(R.styleable.AnimLayout_alpahEnd, endAlpha);
        endColor = a.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        // Bitmask: 1 scale, 2 color, 4 alpha, 8 stroke. The default 0 means no animation even when
        // animEnable is set.
        animType = a.getInt(R.styleable.AnimLayout_animType, animType);
        // The field defaults 9 and 3 act as raw pixel counts when no dimension is given.
        strokeWidth = a.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
        strokeEnable = a.getBoolean(R.styleable.AnimLayout_strokeEnable, strokeEnable);
        strokeAnimEnable = a.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, strokeAnimEnable);
        currentStrokeWidth = strokeWidth;//初始描边宽度与静置状态一致
        cornerRadius = a.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, cornerRadius);
        filletEnable = a.getBoolean(R.styleable.AnimLayout_filletEnable, filletEnable);
        cornerFillet = a.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, cornerFillet);
        strokeColor = a.getColor(R.styleable.AnimLayout_strokeColor, strokeColor);
        a.recycle();
        // The manager is fetched only when the feature check passes and the ROM version is at
        // least 13. getRomVersion yields 0 on failure, which keeps the manager null and skips the
        // fillet step.
        if (ThemeFeatureChecker.isSupported() && !(getRomVersion() < 13f)) {
            themeIconManager = ThemeIconManager.getInstance();
        }
        // With filletEnable, cornerFillet replaces cornerRadius only when the system fillet level
        // is above 1 and the system fillet lies in 0..cornerFillet-1. Example: level 2, system
        // fillet 8 and cornerFillet 12 give a radius of 12, while a system fillet of 12 or -1
        // keeps cornerRadius. The system value only gates the choice and is never used as the
        // radius.
        if (filletEnable && themeIconManager != null) {
            int systemFilletLevel = themeIconManager.getSystemFilletLevel();
            int systemFillet = themeIconManager.getSystemFillet();
            if (systemFilletLevel > 1 && systemFillet > -1 && systemFillet < cornerFillet) {
                cornerRadius = cornerFillet;
            }
        }
    }

    /**
     * Stops whichever set still runs before a new one starts, so the press and release sets never
     * drive the same properties at once. A cancelled animator leaves its property at the value it
     * had reached.
     */
    private void cancelRunningAnimators() {
        if (downAnimSet != null && downAnimSet.isRunning()) {
            downAnimSet.cancel();
        }
        if (upAnimSet != null && upAnimSet.isRunning()) {
            upAnimSet.cancel();
        }
    }

    /**
     * Any Throwable from the platform call, such as a missing method, gives 0.
     */
    private float getRomVersion() {
        float romVersion = 0f;
        try {
            romVersion = FtBuild.getRomVersion();
        } catch (Throwable e) {
        }
        return romVersion;
    }

    /**
     * 重写绘制方法，绘制描边效果
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!strokeEnable) {
            return;
        }
        if (strokePaint == null) {//避免每次绘制时创建新笔造成GC
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        // A disabled stroke keeps its RGB, and its alpha is scaled to 30% and truncated. Example:
        // 0xff579cf8 gives 255 × 0.3 = 76.5 → 76 (0x4c), so the color becomes 0x4c579cf8.
        strokePaint.setColor(isEnabled() ? strokeColor : (((int) (Color.alpha(strokeColor) * 0.3f)) << 24) | (strokeColor & 0xffffff));
        strokePaint.setStrokeWidth(currentStrokeWidth);
        // The rectangle is inset by half the rest width, using integer division (9 gives 4). The
        // inset stays fixed while currentStrokeWidth animates, so the stroke changes width around
        // the same outline.
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2, cornerRadius, cornerRadius, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final AnimScaleButton that = this;
        // Falls straight to Button handling when the view is disabled, when animation is off, or
        // when none of the four low bits is set. For example, animType 16 alone animates nothing.
        if (!isEnabled() || !animEnable || (animType & 0xf) == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Cancels any release still playing. The press animators then start from fixed
                // values (1.0, strokeWidth, WHITE), whatever the release had reached.
                cancelRunningAnimators();
                AnimatorSet animatorSet = new AnimatorSet();
                // All five animators are built on every press, but only those whose bit is set
                // join the set. The others never start, so their listeners never run.
                ValueAnimator colorAnimator = ValueAnimator.ofArgb(WHITE, endColor);
                ValueAnimator strokeAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
                ObjectAnimator scaleXAnimatorDown = ObjectAnimator.ofFloat(that, "scaleX", 1.0f, endScaleX);
                ObjectAnimator scaleYAnimatorDown = ObjectAnimator.ofFloat(that, "scaleY", 1.0f, endScaleY);
                ObjectAnimator alphaAnimatorDown = ObjectAnimator.ofFloat(this, "alpha", 1.0f, endAlpha);
                if ((animType & 1) != 0) {//需要缩放动画
                    animatorSet.playTogether(scaleXAnimatorDown);
                    animatorSet.playTogether(scaleYAnimatorDown);
                }
                if ((animType & 4) != 0) {//需要透明度动画
                    animatorSet.playTogether(alphaAnimatorDown);
                }
                if ((animType & 2) != 0) {//需要背景色动画
                    animatorSet.playTogether(colorAnimator);
                }
                // Bit 8 alone is not enough; both stroke flags must also be on, otherwise
                // currentStrokeWidth is left unchanged.
                if ((animType & 8) != 0 && strokeEnable && strokeAnimEnable) {//需要描边动画
                    animatorSet.playTogether(strokeAnimator);
                }
                // Duration and interpolator set on the AnimatorSet are applied to every child
                // animator.
                animatorSet.setDuration(durationDown);
                animatorSet.setInterpolator(interpolatorDown);

                colorAnimator.addUpdateListener(new TintStrokeAnimatorUpdater(this, 1));
                strokeAnimator.addUpdateListener(new TintAnimatorUpdater(this, 2));
                scaleXAnimatorDown.addUpdateListener(new FloatAnimatorUpdater(this, 2));
                scaleYAnimatorDown.addUpdateListener(new ScaleAnimatorUpdater(this, 2));
                // AnimFieldUpdater mode 3 copies each alpha frame into startAlpha.
                alphaAnimatorDown.addUpdateListener(new AnimFieldUpdater(this, 3));
                // Kept so the release branch can read how far the press played and cancel it.
                downAnimSet = animatorSet;
                animatorSet.start();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // With no earlier press set, lastPlayTime is 0 and the release uses durationUp.
                // Example: lifting 100 ms into a 250 ms press gives a 100 ms release.
                if (downAnimSet != null) {
                    lastPlayTime = downAnimSet.getCurrentPlayTime();//抬起动画时长沿用按下动画已播放的时长
                } else {
                    lastPlayTime = 0;
                }
                cancelRunningAnimators();
                AnimatorSet animatorSet = new AnimatorSet();
                // Release animators start from startColor, currentStrokeWidth and the view's
                // current scaleX, scaleY and alpha rather than from the press end values.
                ValueAnimator colorAnimator = ValueAnimator.ofArgb(startColor, WHITE);
                ValueAnimator strokeAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
                ObjectAnimator scaleXAnimatorUp = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1.0f);
                ObjectAnimator scaleYAnimatorUp = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1.0f);
                ObjectAnimator alphaAnimatorUp = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1.0f);
                if ((animType & 1) != 0) {//需要缩放动画
                    animatorSet.playTogether(scaleXAnimatorUp);
                    animatorSet.playTogether(scaleYAnimatorUp);
                }
                if ((animType & 4) != 0) {//需要透明度动画
                    animatorSet.playTogether(alphaAnimatorUp);
                }
                if ((animType & 2) != 0) {//需要背景色动画
                    animatorSet.playTogether(colorAnimator);
                }
                if ((animType & 8) != 0 && strokeEnable && strokeAnimEnable) {//需要描边动画
                    animatorSet.playTogether(strokeAnimator);
                }

                if (lastPlayTime > 0) {
                    animatorSet.setDuration(lastPlayTime);
                } else {
                    animatorSet.setDuration(durationUp);
                }
                animatorSet.setInterpolator(interpolatorUp);
                // AnimTintUpdater mode 3 stores each color in startColor and applies it as a
                // MULTIPLY background tint. AnimSizeUpdater mode 3 stores each width in
                // currentStrokeWidth and invalidates so onDraw repaints.
                colorAnimator.addUpdateListener(new AnimTintUpdater(this, 3));
                strokeAnimator.addUpdateListener(new AnimSizeUpdater(this, 3));
                upAnimSet = animatorSet;
                animatorSet.start();
                break;
            }
            default:
                break;
        }
        // Button still handles every event, so clicks and pressed state work alongside the
        // animation.
        return super.onTouchEvent(event);
    }

    /**
     * 描边是否生效
     * @param strokeEnable 是否需要描边
     */
    public void setStrokeEnable(boolean strokeEnable) {
        // Nothing is invalidated here; the change shows on the next redraw.
        this.strokeEnable = strokeEnable;
    }

    /**
     * 描边动画是否生效
     * @param strokeAnimEnable 描边状态改变时是否支持动画
     */
    public void setStrokeAnimEnable(boolean strokeAnimEnable) {
        this.strokeAnimEnable = strokeAnimEnable;
    }

    /**
     * 设置描边颜色
     * @param strokeColor 待设置的新颜色
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * 设置可用的动画类型
     * @param animType 位掩码：1 缩放，2 颜色，4 透明度，8 描边
     */
    public void setAnimType(int animType) {
        // Read on the next touch; bits outside 1, 2, 4 and 8 are ignored.
        this.animType = animType;
    }

    /**
     * 开关动画
     * @param animEnable 动画是否生效
     */
    public void setAnimEnable(boolean animEnable) {
        // Read on the next touch; a set that is already running keeps going.
        this.animEnable = animEnable;
    }
}
