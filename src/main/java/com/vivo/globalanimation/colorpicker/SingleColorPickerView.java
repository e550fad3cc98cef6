/*
 * Provides a one-handle color wheel. setSelectedColor loads a color into hsv3 and the handle fill,
 * onSizeChanged places the handle from that color's hue and saturation, and MOVE events drag the
 * handle. Each MOVE clamps the point to the rim, recomputes hsv3, and reports the color to the
 * callback as both a preview and a selection. Unlike the two-handle view, there is no hit test on
 * DOWN, so a drag that starts anywhere moves the handle.
 */
package com.vivo.globalanimation.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.animation.ColorMatrixUtils;

public class SingleColorPickerView extends BaseColorPickerView {
    /**
     * Touch changes only hue and saturation, so the value component is whatever setSelectedColor
     * last stored, or 1 before any call.
     */
    private float[] hsv3;
    private int selectedColor;
    private float radius3;
    private Paint fillPaint;
    private Paint strokePaint;
    private int centerX2;
    private int centerY2;

    public SingleColorPickerView(Context context) {
        this(context, null);
    }

    public SingleColorPickerView(Context context, AttributeSet attr) {
        super(context, attr);
        hsv3 = new float[]{(float)0, (float)1, (float)1};
        // -1 is opaque white, whose saturation is 0, so if layout runs before setSelectedColor the
        // handle sits at the wheel center.
        selectedColor = -1;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFFFFFFF);
        // Stroke width is in raw pixels, not dp.
        strokePaint.setStrokeWidth(4f);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = ColorMatrixUtils.withFullValue(selectedColor);
        Color.colorToHSV(this.selectedColor, hsv3);
        fillPaint.setColor(this.selectedColor);
        invalidate();
    }

    @Override
    public int getColor() {
        return Color.HSVToColor(this.hsv3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX2, centerY2, handleRadius, fillPaint);
        canvas.drawCircle(centerX2, centerY2, handleRadius, strokePaint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float[] hsv = new float[3];
        int effectiveWidth = (int) getContext().getResources().getDimension(2131034200)
                - getPaddingLeft() - getPaddingRight();
        int effectiveHeight = (int) getContext().getResources().getDimension(2131034199)
                - getPaddingTop() - getPaddingBottom();
        // Same sizing as the base class; a negative radius leaves the handle where it was.
        this.radius3 = Math.min(effectiveWidth, effectiveHeight) * 0.5f;
        if (radius3 < 0) {
            return;
        }
        // Only this method places the handle from selectedColor; setSelectedColor changes the fill
        // but does not move the handle after layout.
        Color.colorToHSV(selectedColor, hsv);
        float[] result = new float[2];
        computeHandlePosition(result, hsv[0], hsv[1]);
        centerX2 = (int)result[0];
        centerY2 = (int) result[1];
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only MOVE is handled. DOWN and UP still return true, which keeps the gesture so MOVE
        // events keep arriving.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            float px = x - centerX;
            float py = y - centerY;
            double offset = Math.sqrt(px * px + py * py);
            // Same rim clamp as the two-handle view: with center (100, 100), radius 50 and touch
            // (100, 180), bias is 0, so the point becomes (100, 150).
            if (offset >= radius3) {
                if (y == centerY) {
                    if (x >= centerX) {
                        x = centerX + radius3;
                    } else {
                        x = centerX - radius3;
                    }
                } else if (y < centerY){
                    float bias = (float) Math.atan((x - centerX) / (y - centerY));
                    x = (centerX - radius3 * (float) Math.sin(bias));
                    y = (centerY - radius3 * (float) Math.cos(bias));
                } else {
                    float bias = (float) Math.atan((x - centerX) / (y - centerY));
                    x = (centerX + radius3 * (float) Math.sin(bias));
                    y = (centerY + radius3 * (float) Math.cos(bias));
                }
            }
            float offsetX2 = x - centerX;
            float offsetY2 = y - centerY;

            // A point left of the center (dx negative, dy 0) gives atan2(0, positive) = 0, so the
            // hue is 180 (cyan), matching the gradient color at that side of the ring.
            hsv3[0] = (float) ((Math.atan2(offsetY2, -offsetX2) / Math.PI) * 180f) + 180;
            hsv3[1] = Math.max(0f, Math.min(1f, (float) (offset / radius3)));
            if (colorSelectedListener != null) {
                // The handle moves only when a listener is set, but the fill below updates either
                // way.
                centerX2 = (int) x;
                centerY2 = (int) y;
                colorSelectedListener.onPreviewColor(getColor());
                colorSelectedListener.onColorSelected(getColor());
                postInvalidate();
            }
            fillPaint.setColor(getColor());
        }
        return true;
    }
}
