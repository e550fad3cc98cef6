/*
 * RelativeLayout that draws a rounded stroke over its own drawing and animates the stroke's width
 * when a touch in the layout goes down and up. It listens in dispatchTouchEvent, so it sees the
 * gesture even when a child handles it. It keeps the press and release AnimatorSets so each can
 * cancel the other. currentStrokeWidth is the width onDraw paints and the release starts from.
 * willNotDraw follows strokeEnable, so onDraw runs when a stroke is wanted.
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
import android.widget.RelativeLayout;

/**
 * a component of animation stroke Layout
 * 矩形描边布局，支持描边动画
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
public class AnimStrokeRelativeLayout extends RelativeLayout {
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

    public AnimStrokeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimStrokeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        // R.style.AnimStrokeLayout is the default style for the view and the attribute read, so
        // XML-less attributes come from it first.
        super(context, attrs, defStyle, R.style.AnimStrokeLayout);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimStrokeLayout, defStyle, R.style.AnimStrokeLayout);
        durationDown = a.getInteger(R.styleable.AnimStrokeLayout_strokeDurationDown, 250);
        durationUp = a.getInteger(R.styleable.AnimStrokeLayout_strokeDurationUp, 250);
        interpolatorDown = AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.AnimStrokeLayout_strokeInterpolatorDown, R.anim.vigour_anim_layout_touch_down_interpolator));
        interpolatorUp = AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.AnimStrokeLayout_strokeInterpolatorUp, R.anim.vigour_anim_layout_touch_up_interpolator));
        strokeWidth = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lStrokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lStrokeEndWidth, strokeEndWidth);
        strokeEnable = a.getBoolean(R.styleable.AnimStrokeLayout_lStrokeEnable, strokeEnable);
        // A ViewGroup skips onDraw while willNotDraw is set, so clearing it is what lets an
        // enabled stroke be painted.
        setWillNotDraw(!strokeEnable);
        strokeAnimEnable = a.getBoolean(R.styleable.AnimStrokeLayout_lStrokeAnimEnable, strokeAnimEnable);
        currentStrokeWidth = strokeWidth;//初始描边宽度与静置状态一致
        cornerRadius = a.getDimensionPixelSize(R.styleable.AnimStrokeLayout_lCornerRadius, cornerRadius);
        // Unlike the buttons, the stroke color falls back to gray #b2b2b2 rather than the field's
        // initial value.
        strokeColor = a.getColor(R.styleable.AnimStrokeLayout_lStrokeColor, Color.parseColor("#b2b2b2"));

        a.recycle();
    }

    /**
     * Handling touches in dispatchTouchEvent rather than onTouchEvent lets the stroke react to
     * touches that land on children too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final AnimStrokeRelativeLayout that = this;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Disabled layouts, or strokes without animation, go straight to normal dispatch.
                if (!isEnabled() || !strokeEnable || !strokeAnimEnable) {
                    break;
                }
                // Cancels a release still playing; the press then starts from the rest width
                // regardless of where the release had reached.
                cancelRunningAnimators();
                AnimatorSet animatorSet = new AnimatorSet();
                // 9 to 3 pixels with the defaults.
                ValueAnimator strokeAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);

                animatorSet.playTogether(strokeAnimator);
                animatorSet.setDuration(durationDown);
                animatorSet.setInterpolator(interpolatorDown);
                strokeAnimator.addUpdateListener(new FloatAnimatorUpdater(that, 3));
                downAnimSet = animatorSet;
                animatorSet.start();
                break;
            }
            case MotionEvent.ACTION_UP:
            // Only up and cancel reverse the press.
            case MotionEvent.ACTION_CANCEL: {
                if (!isEnabled() || !strokeEnable || !strokeAnimEnable) {
                    break;
                }
                // With no press set, the release uses durationUp. Otherwise a release 120 ms into
                // a 250 ms press lasts 120 ms.
                if (downAnimSet != null) {
                    lastPlayTime = downAnimSet.getCurrentPlayTime(); // 抬起动画时长沿用按下动画已播放的时长
                } else {
                    lastPlayTime = 0;
                }
                cancelRunningAnimators();
                AnimatorSet animatorSet = new AnimatorSet();
                // Starts from currentStrokeWidth, so the release continues from wherever the
                // stroke is.
                ValueAnimator strokeAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);

                animatorSet.playTogether(strokeAnimator);
                if (lastPlayTime > 0) {
                    animatorSet.setDuration(lastPlayTime);
                } else {
                    animatorSet.setDuration(durationUp);
                }
                animatorSet.setInterpolator(interpolatorUp);
                strokeAnimator.addUpdateListener(new FloatAnimatorUpdater(that, 3));
                // Kept so the next press can cancel it.
                upAnimSet = animatorSet;
                animatorSet.start();
                break;
            }
            default:
                break;
        }
        // Normal dispatch always follows, so children and the layout's own handlers get every
        // event.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Cancels whichever set still runs, so a press and a release never animate the stroke
     * together. A cancelled set leaves the width where it stopped.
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
        // As a ViewGroup, this gets onDraw only when it is not marked willNotDraw: when the
        // stroke is enabled or it has a background.
        super.onDraw(canvas);
        if (!strokeEnable) {
            return;
        }
        if (strokePaint == null) {//避免每次绘制时创建新笔造成GC
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        // When disabled, the RGB is kept and the alpha is scaled to 30% and truncated, e.g.
        // 0xff579cf8 gives 0x4c579cf8.
        strokePaint.setColor(isEnabled() ? strokeColor : (((int) (Color.alpha(strokeColor) * 0.3f)) << 24) | (strokeColor & 0xffffff));
        strokePaint.setStrokeWidth(currentStrokeWidth);
        // Inset by half the rest width, using integer division (9 gives 4). The inset stays fixed
        // while the width animates.
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2, cornerRadius, cornerRadius, strokePaint);
    }

    /**
     * 描边是否生效
     * @param strokeEnable 是否需要描边
     */
    public void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnable = strokeEnable;
        // Keeps willNotDraw in step with the flag; without this, a stroke enabled after
        // construction would not be drawn unless the layout drew for another reason.
        setWillNotDraw(!strokeEnable);
    }

    /**
     * 描边动画是否生效
     * @param strokeAnimEnable 描边状态改变时是否支持动画
     */
    public void setStrokeAnimEnable(boolean strokeAnimEnable) {
        // Read on the next touch.
        this.strokeAnimEnable = strokeAnimEnable;
    }

    /**
     * 设置描边颜色
     * @param strokeColor 待设置的新颜色
     */
    public void setStrokeColor(int strokeColor) {
        // Shows on the next redraw; nothing is invalidated here.
        this.strokeColor = strokeColor;
    }
}
