/*
 * Provides a vertical brightness slider built on SeekBar that draws its own rounded track and
 * ring-shaped thumb. setBaseColor builds a top-to-bottom gradient from the adjusted base color
 * down to black. onSizeChanged sizes the track from the view width and a dimension-resource
 * height. Touches move the thumb and set progress so that higher positions give higher progress,
 * and updateThumbPosition maps a progress value back to a thumb position. setBaseColor reads
 * height, which only onSizeChanged sets, so the gradient spans the track only once layout has
 * happened.
 */
package com.vivo.globalanimation.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.animation.ColorMatrixUtils;
import app.animation.VivoUtils;
import app.animation.GbaLog;

@SuppressLint("AppCompatCustomView")
public class BrightnessSeekBar extends SeekBar {
    private int width;
    private int height;
    private int radius;
    private float centerX;
    private float centerY;
    private Paint gradientPaint;
    private Paint strokePaint;
    private Path trackPath;
    private Path thumbPath;
    /**
     * Top color of the track gradient, stored after passing through
     * ColorMatrixUtils.withFullValue.
     */
    private int baseColor;

    public BrightnessSeekBar(Context context) {
        this(context, null);
    }

    public BrightnessSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(VivoUtils.dpToPxApp(1.6f));
        strokePaint.setColor(0xFFFFFFFF);

        trackPath = new Path();
        thumbPath = new Path();

    }

    protected void onDraw(Canvas canvas) {
        // Shifts all drawing down 2 dp. super.onDraw is not called, so SeekBar's own track and
        // thumb never appear.
        canvas.translate(0, VivoUtils.pxFromDp(2));
        canvas.drawPath(trackPath, gradientPaint);

        canvas.drawCircle(centerX, centerY, radius, strokePaint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        GbaLog.debug("BrightnessSeekBar", "onSizeChanged, progress = " + getProgress());
        this.width = w;
        // The track length comes from a dimension resource, not from h; touch clamping and the
        // gradient both use this value.
        this.height = (int) getContext().getResources().getDimension(2131034192);
        // Thumb radius is half the width minus 3 px; for example, width 40 gives radius 17.
        radius = (width / 2) - 3;
        trackPath.reset();
        thumbPath.reset();
        // Corner radii of half the width make both ends of the track fully round.
        trackPath.addRoundRect(
                new RectF(0, 0, w, this.height),
                width / 2,
                width / 2,
                Path.Direction.CW);

        thumbPath.addCircle(radius, radius, radius, Path.Direction.CW);

        // Places the thumb at the top-center; with width 40 the center is (20, 20).
        centerX = centerY = width / 2f;
    }

    public void setBaseColor(int baseColor1) {
        this.baseColor = ColorMatrixUtils.withFullValue(baseColor1);
        GbaLog.debug("BrightnessSeekBar", "setBaseColor, color = " + Integer.toHexString(baseColor1)
                + ", mBaseColor = " + Integer.toHexString(this.baseColor));
        this.gradientPaint.setShader(new LinearGradient(
                0, 0, 0, height, this.baseColor, 0xFF000000, Shader.TileMode.CLAMP));

        // Integer division here truncates odd widths, so width 41 gives 20. It also moves the
        // thumb back to the top.
        centerX = width / 2;
        centerY = width / 2;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        }
        // Keeps the whole thumb circle inside the track. With height 300 and radius 17, a touch at
        // y = 5 clamps to 17 and y = 295 clamps to 283.
        centerY = event.getY();
        if (centerY < radius) {
            centerY = radius;
        } else if (centerY > (height - radius)) {
            centerY = height - radius;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN :
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_MOVE :
                // Progress uses the raw touch y and the laid-out getHeight, not the clamped
                // centerY. With max 100, a touch at y = 75 of 300 gives 100 - 25 = 75. Touches
                // past either end produce out-of-range values, which ProgressBar clamps to its
                // range.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
        }
        return true;
    }

    public void updateThumbPosition(int progress) {
        // Thumb y is height minus (progress / max, rounded half-up to two decimals) times height.
        // With height 300, max 100 and progress 75 this gives 300 - 225 = 75. The rounding limits
        // placement to 1% steps, and a max of 0 makes the division throw ArithmeticException.
        BigDecimal s = new BigDecimal(getHeight()).subtract(
                (new BigDecimal(progress).divide(new BigDecimal(getMax())
                        , 2, RoundingMode.HALF_UP)).multiply(new BigDecimal(getHeight()))
        );

        centerY = s.intValue();
        if (centerY < radius) {
            centerY = radius;
        } else if (centerY > (height - radius)) {
            centerY = height - radius;
        }
        invalidate();
        super.setProgress(progress);
    }
}
