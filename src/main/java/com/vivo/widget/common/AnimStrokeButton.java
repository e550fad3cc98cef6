/*
 * Button that draws a rounded stroke over itself. On press the stroke animates from its rest width
 * to its end width, and on release it animates back. The widths, color, radius and timings come
 * from the AnimStrokeLayout attributes. onTouchEvent keeps the current press and release
 * AnimatorSets so each can cancel the other. The press listener writes the live width into
 * currentStrokeWidth, which onDraw paints and the release starts from.
 */
package com.vivo.widget.common;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;

/**
 * a component of animation stroke button
 * 圆角描边按钮，支持描边动画
 * <br> element attribute see @link{R.styleable#AnimStrokeLayout}
 * <br> 元素属性参见 @link{R.styleable#AnimStrokeLayout}
 * @attr ref R.styleable#AnimStrokeLayout_strokeDurationDown
 * @attr ref R.styleable#AnimStrokeLayout_strokeDurationUp
 * @attr ref R.styleable#AnimStrokeLayout_strokeInterpolatorDown
 * @attr ref R.styleable#AnimStrokeLayout_strokeInterpolatorUp
 * @attr ref R.styleable#AnimStrokeLayout_lStrokeWidth
 * @attr ref R.styleable#AnimStrokeLayout_lStrokeEndWidth
 * @attr ref R.styleable#AnimStrokeLayout_lStrokeEnable
 * @attr ref R.styleable#AnimStrokeLayout_lStrokeAnimEnable
 * @attr ref R.styleable#AnimStrokeLayout_lCornerRadius
 * @attr ref R.styleable#AnimStrokeLayout_lStrokeColor
 */
@Deprecated
public class AnimStrokeButton extends Button {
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

    public AnimStrokeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimStrokeButton(Context context, AttributeSet attrs, int defStyle) {
        // R.style.AnimStrokeButton serves as default style for both the view and the attribute
        // read, so attributes missing from the XML come from it before the literal fallbacks
        // apply.
        super(context, attrs, defStyle, R.style.AnimStrokeButton);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimStrokeLayout, defStyle, R.style.AnimStrokeButton);
        durationDown = a.getInteger(R.styleable.AnimStrokeLayout_strokeDurationDown, 250);
        durationUp = a.getInteger(R.styleable.AnimStrokeLayout_strokeDurationUp, 250);
        interpolatorDown = AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.AnimStrokeLayout_strokeInterpolatorDown, R.anim.vigour_anim_layout_touch_down_interpolator));
        interpolatorUp = AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.AnimStrokeLayout_strokeInterpolatorUp, R.anim.vigour_anim_layout_touch_up_interpolator));
        // The field defaults 9 and 3 act as raw pixels when no dimension is set.
        strokeWidth = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lStrokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lStrokeEndWidth, strokeEndWidth);
        strokeEnable = a.getBoolean(R.styleable.AnimStrokeLayout_lStrokeEnable, strokeEnable);
        strokeAnimEnable = a.getBoolean(R.styleable.AnimStrokeLayout_lStrokeAnimEnable, strokeAnimEnable);
        currentStrokeWidth = strokeWidth;//初始描边宽度与静置状态一致
        cornerRadius = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lCornerRadius, cornerRadius);
        strokeColor = a.getColor(R.styleable.AnimStrokeLayout_lStrokeColor, strokeColor);
        a.recycle();
    }

    /**
     * Cancels whichever set still runs, so a press and a release never drive currentStrokeWidth
     * together. The width stays where the cancelled set left it.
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
     * 重写绘制方法，绘制描边效果
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Button content is drawn first, so the stroke sits on top of it.
        super.onDraw(canvas);
        if (!strokeEnable) {
            return;
        }
        if (strokePaint == null) {//避免每次绘制时创建新笔造成GC
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        // When disabled, the RGB is kept and the alpha is scaled to 30% and truncated: 0xff579cf8
        // becomes 0x4c579cf8 (255 × 0.3 = 76.5 → 76).
        strokePaint.setColor(isEnabled() ? strokeColor : (((int) (Color.alpha(strokeColor) * 0.3f)) << 24) | (strokeColor & 0xffffff));
        strokePaint.setStrokeWidth(currentStrokeWidth);
        // Inset by half the rest width, using integer division (9 gives 4). The inset is fixed
        // even while currentStrokeWidth changes, so the stroke changes width around the same
        // outline.
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2, cornerRadius, cornerRadius, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final AnimStrokeButton that = this;
        // Each branch checks its own guard; a disabled view, or a stroke without animation, just
        // falls through to Button handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!isEnabled() || !strokeEnable || !strokeAnimEnable) {
                    break;
                }
                cancelRunningAnimators();
                AnimatorSet animatorSet = new AnimatorSet();
                // Runs from the rest width to the end width, 9 to 3 pixels with the defaults.
                ValueAnimator strokeAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);

                animatorSet.playTogether(strokeAnimator);
                animatorSet.setDuration(durationDown);
                animatorSet.setInterpolator(interpolatorDown);
                // AnimRedrawUpdater mode 3 writes each frame into currentStrokeWidth and
                // invalidates, so onDraw paints every step.
                strokeAnimator.addUpdateListener(new AnimRedrawUpdater(that, 3));
                downAnimSet = animatorSet;
                animatorSet.start();
                break;
            }
            case MotionEvent.ACTION_UP:
            // Only up and cancel reverse the press; ACTION_OUTSIDE goes to the default branch.
            case MotionEvent.ACTION_CANCEL: {
                if (!isEnabled() || !strokeEnable || !strokeAnimEnable) {
                    break;
                }
                // With no earlier press set, the release uses durationUp. Otherwise a release 80
                // ms into a 250 ms press lasts 80 ms.
                if (downAnimSet != null) {
                    lastPlayTime = downAnimSet.getCurrentPlayTime(); // 抬起动画时长沿用按下动画已播放的时长
                } else {
                    lastPlayTime = 0;
                }
                cancelRunningAnimators();
                AnimatorSet animatorSet = new AnimatorSet();
                // Starts from the width the press reached rather than from strokeEndWidth, so an
                // early release reverses without a jump.
                ValueAnimator strokeAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);

                animatorSet.playTogether(strokeAnimator);
                if (lastPlayTime > 0) {
                    animatorSet.setDuration(lastPlayTime);
                } else {
                    animatorSet.setDuration(durationUp);
                }
                animatorSet.setInterpolator(interpolatorUp);
                strokeAnimator.addUpdateListener(new TintStrokeAnimatorUpdater(that, 2));
                // Kept so the next press can cancel it.
                upAnimSet = animatorSet;
                animatorSet.start();
                break;
            }
            default:
                break;
        }
        // Button receives every event, whether or not an animation started.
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
        // As with the other setters, the new color shows on the next redraw.
        this.strokeColor = strokeColor;
    }
}
