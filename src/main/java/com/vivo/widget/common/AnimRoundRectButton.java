/*
 * Draws a Button as a rounded-rectangle outline, with an optional fill behind it, and animates it
 * on touch. A single press progress value from 0 to 1 drives both the line width and the view
 * scale through updateScale. Press and release ValueAnimators share one update listener and resume
 * from the current progress, so fast repeated taps don't jump. While either animator runs,
 * getLocationOnScreen reports the position captured at touch-down. When the view becomes visible,
 * the line color and corner size may be replaced by theme values read from resources and by
 * reflection.
 */
package com.vivo.widget.common;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.NumberUtils;

import java.lang.reflect.Method;

@SuppressLint("AppCompatCustomView")
public class AnimRoundRectButton extends Button {
    /**
     * Corner size used when the theme fillet doesn't apply; onVisibilityChanged falls back to it.
     */
    private float defaultCornerSize;
    private float cornerSize;
    private Paint paint;
    private float lineWidth;            // 轮廓线宽
    private float lineMaxWidth;         // 轮廓线最大宽度
    private float lineMinWidth;         // 轮廓线最小宽度
    /**
     * True when the ROM version is 13 or later, or when it can't be read.
     */
    private boolean romSupported = true;

    private int bgLineColor; // 轮廓线颜色
    private int bgColor; // 填充颜色
    private int[] screenLocation; // 屏幕上的位置参数
    private boolean showLineBg; // 是否显示轮廓
    private boolean showRoundRectBg; // 是否显示填充色
    private float scale; // 当前缩放比例
    private float scaleFactor; // 最小缩放比例

    /**
     * 0 is the released look (full line width, scale 1) and 1 the fully pressed look (minimum line
     * width), per updateScale.
     */
    float pressProgress; // 动画进度
    /**
     * Set once a line color is given through setBgLineColor, so the theme color no longer
     * overrides it.
     */
    private boolean lineColorCustomized;
    private boolean themeEnable = true; // 主题图标总开关
    private boolean touchAnimEnabled = true; // 是否开启自定义触摸动画

    /**
     * One interpolator is shared by all instances and used for both press and release.
     */
    public final static PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    private ValueAnimator pressAnimator = ValueAnimator.ofFloat(0, 1f);
    private ValueAnimator releaseAnimator = ValueAnimator.ofFloat(1f, 0);

    /**
     * 动画监听器(更新值)
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new AnimRedrawUpdater(this, 2);

    public AnimRoundRectButton(Context context) {
        super(context);
        initView();
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    final void updateScale() {
        // Example: at density 3, max 9 px and min 6 px, a progress of 0.5 gives 9 - 3 * 0.5 = 7.5
        // px.
        lineWidth = lineMaxWidth - (lineMaxWidth - lineMinWidth) * pressProgress;
        scale = NumberUtils.interpolate(1.0f, scaleFactor, 1.0f - pressProgress, scaleFactor);
        // Centring the pivot makes the view shrink toward its middle rather than its top-left
        // corner.
        setPivotX(getWidth() / 2);
        setPivotY(getHeight() / 2);
        setScaleX(scale);
        setScaleY(scale);
        invalidate();
    }

    /**
     * 透明度变换
     *
     * @param color 给定初始颜色
     * @param alpha 给定透明度
     * @return 返回变换后的颜色
     */
    private int applyAlpha(int color, float alpha) {
        // Only the alpha byte changes: 0xff579cf8 with 0.3 gives 0x4c579cf8, because 255 * 0.3 =
        // 76.5 is truncated to 76.
        return color & 0x00ffffff | (((int) (Color.alpha(color) * alpha)) << 24);
    }

    private void initView() {
        // 读取失败时按支持处理
        float romVersion = 13.0f;
        // Reflection is used so that a missing class or method throws and is ignored, leaving the
        // 13.0 default in place.
        try {
            romVersion = (Float) Class.forName("android.os.FtBuild").getMethod("getRomVersion").invoke(null);
        } catch (Exception ignored) {
        }
        romSupported = romVersion >= 13.0f;
        float DEFAULT_CORNER_SIZE = 30;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // 初始化当前动画值(缩放、轮廓宽度)
        float DEFAULT_LINE_WIDTH = 3;
        // Widths are in dp times density: at density 3 the line is 9 px wide and narrows to 6 px,
        // and the corner is 90 px.
        lineWidth = lineMaxWidth = dm.density * DEFAULT_LINE_WIDTH;
        float DEFAULT_LINE_MIN_WIDTH = 2f;
        lineMinWidth = dm.density * DEFAULT_LINE_MIN_WIDTH;
        defaultCornerSize = cornerSize = dm.density * DEFAULT_CORNER_SIZE;

        scaleFactor = 0.95f;
        bgLineColor = 0xff579cf8;
        bgColor = 0x0A000000;
        showLineBg = true;
        showRoundRectBg = false;
        screenLocation = new int[2];

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(bgLineColor);

        // 点击缩放asset控件动效
        pressAnimator.setDuration(200);
        pressAnimator.setInterpolator(pressInterpolator);
        pressAnimator.addUpdateListener(updateListener);

        // 点击释放asset控件动效
        releaseAnimator.setDuration(250);
        releaseAnimator.setInterpolator(pressInterpolator);
        releaseAnimator.addUpdateListener(updateListener);

        // With no background, only the shapes drawn in onDraw show behind the text.
        setBackground(null);
    }

    @Override
    public void getLocationOnScreen(int[] location) {
        // During animation, the position saved at touch-down is returned, because the scaled view
        // would otherwise report a shifted position.
        if ((pressAnimator != null && pressAnimator.isRunning()) ||
                (releaseAnimator != null && releaseAnimator.isRunning())) {
            location[0] = screenLocation[0];
            location[1] = screenLocation[1];
            return;
        }
        super.getLocationOnScreen(location);
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgLineColor() {
        return bgLineColor;
    }

    public float getLineMaxWidth() {
        return lineMaxWidth;
    }

    public float getLineMinWidth() {
        return lineMinWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shapes are inset by half the maximum line width so that the widest stroke stays inside
        // the bounds.
        float offset = lineMaxWidth / 2;
        if (showRoundRectBg) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(bgColor);
            canvas.drawRoundRect(offset, offset, getWidth() - offset, getHeight() - offset, cornerSize, cornerSize, paint);
        }
        if (showLineBg) {
            // Text color follows the outline color, reduced to 30% alpha when disabled.
            int color = isEnabled() ? bgLineColor : applyAlpha(bgLineColor, 0.3f);
            setTextColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(isEnabled() ? bgLineColor : applyAlpha(bgLineColor, 0.3f));
            paint.setStrokeWidth(lineWidth);
            canvas.drawRoundRect(offset, offset, getWidth() - offset, getHeight() - offset, cornerSize, cornerSize, paint);
        }
        // The superclass draws last, so the text lies on top of the fill and the outline.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No animation runs while disabled, or when both romSupported and touchAnimEnabled
                // are false.
                if (!isEnabled() || !(romSupported || touchAnimEnabled)) {
                    break;
                }
                if (pressAnimator != null && pressAnimator.isRunning()) {
                    pressAnimator.cancel();
                }
                if (releaseAnimator != null) {
                    // The release animator runs from 1 to 0, so fraction 1 - pressProgress starts
                    // it at the current value: a progress of 0.4 gives fraction 0.6, whose value
                    // is 0.4.
                    releaseAnimator.setCurrentFraction(1f - pressProgress);
                    releaseAnimator.start();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (!isEnabled() || !(romSupported || touchAnimEnabled)) {
                    break;
                }
                // The location is saved only when no animator is running, so a tap during an
                // animation keeps the earlier value.
                if ((pressAnimator == null || !pressAnimator.isRunning()) && (releaseAnimator == null || !releaseAnimator.isRunning())) {
                    super.getLocationOnScreen(screenLocation);
                }
                if (releaseAnimator != null && releaseAnimator.isRunning()) {
                    releaseAnimator.cancel();
                }
                if (pressAnimator != null) {
                    // Starting at fraction pressProgress resumes the press from wherever a cut-off
                    // release left it.
                    pressAnimator.setCurrentFraction(pressProgress);
                    pressAnimator.start();
                }
                break;
            default:
                break;
        }
        // The superclass still handles every event, so click behavior is unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE && themeEnable) {
            if (!lineColorCustomized) {
                @SuppressLint("DiscouragedApi")
                int resource = getResources().getIdentifier("theme_custom_primary_color", "color", "vivo");
                if (resource != 0) {
                    int color = getResources().getColor(resource);
                    // A value of -1 (opaque white) is skipped, keeping the current line color.
                    if (color != -1) {
                        bgLineColor = color;
                        int textColor = isEnabled() ? bgLineColor : applyAlpha(bgLineColor, 0.3f);
                        setTextColor(textColor);
                    }
                }
            }
            @SuppressLint("DiscouragedApi")
            int resid = getResources().getIdentifier("theme_custom_fillet", "dimen", "vivo");
            if (resid != 0) {
                int cornerInSetting = getResources().getDimensionPixelSize(resid);
                // Stays -1 if any reflective step fails; neither branch then uses the theme
                // corner, so the default is applied.
                int level = -1;
                try {
                    // 兼容性修改
                    @SuppressLint("PrivateApi") Class<?> clzMgr = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                    @SuppressLint("DiscouragedPrivateApi")
                    Method methodInstance = clzMgr.getDeclaredMethod("getInstance");
                    methodInstance.setAccessible(true);
                    Object obj = methodInstance.invoke(clzMgr);
                    Method methodSys = obj.getClass().getDeclaredMethod("getSystemFilletLevel");
                    methodSys.setAccessible(true);
                    level = (Integer) methodSys.invoke(obj);
                } catch (Exception ignored) {
                }
                // Example: with a default of 90 px, a setting of 120 px at level 2 gives 120 and a
                // setting of 60 px gives 90, while level 0 uses the setting whatever its size.
                if ((cornerInSetting > defaultCornerSize && level > 1) || (level == 0)) {
                    cornerSize = cornerInSetting;
                } else {
                    cornerSize = defaultCornerSize;
                }
            }
            invalidate();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        updateScale();
    }

    public void setBgLineColor(int bgLineColor) {
        // Marking the color as customized stops later visibility changes from replacing it with
        // the theme color.
        this.bgLineColor = bgLineColor;
        updateScale();
        this.lineColorCustomized = true;
    }

    /**
     * Sets both the fallback and the current size; a later visibility change may still replace the
     * current size with the theme fillet.
     */
    public void setDefaultCornerSize(float cornerSize) {
        this.defaultCornerSize = cornerSize;
        this.cornerSize = cornerSize;
        invalidate();
    }

    public void setLineMaxWidth(float lineWidth) {
        this.lineMaxWidth = lineWidth;
        updateScale();
    }

    public void setLineMinWidth(float lineMinWidth) {
        this.lineMinWidth = lineMinWidth;
        updateScale();
    }

    /**
     * Sets the smallest scale reached at full press, then reapplies the current progress.
     */
    public void setScale(float scale) {
        this.scaleFactor = scale;
        updateScale();
    }

    public void setShowLineBg(boolean showLineBg) {
        this.showLineBg = showLineBg;
        updateScale();
    }

    public void setShowRoundRectBg(boolean showRoundRectBg) {
        this.showRoundRectBg = showRoundRectBg;
        updateScale();
    }

}
