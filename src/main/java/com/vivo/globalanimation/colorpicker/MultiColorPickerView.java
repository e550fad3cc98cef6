/*
 * Provides a two-handle color wheel, where each handle holds one of the two colors reported to the
 * callback as selectedColors. setInitColors loads the starting pair, and onSizeChanged places each
 * handle from its color's hue and saturation through computeHandlePosition. A DOWN on a handle
 * marks it active; MOVE events then clamp the finger to the wheel, convert the point into hue and
 * saturation in hsv2, and move and recolor only the active handle. The active flags also decide
 * which handle is drawn on top.
 */
package com.vivo.globalanimation.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Arrays;

import animation.AnimationConstants;

import app.animation.ColorMatrixUtils;
import app.animation.VivoUtils;
import app.animation.GbaLog;

public class MultiColorPickerView extends BaseColorPickerView {
    /**
     * Hue and saturation of the latest touch. Value stays 1, so getColor returns full-brightness
     * colors.
     */
    private float[] hsv2;
    private boolean firstTouchValid;
    private boolean secondTouchValid;
    /**
     * A clone of the shared constant array, so writes in setInitColors never alter the constants.
     */
    private int[] colors;
    /**
     * Each slot is -1, opaque white as an ARGB int, until setInitColors or a drag fills it.
     */
    private int[] selectedColors;
    private Paint firstFillPaint;
    private Paint secondFillPaint;
    private int firstX;
    private int firstY;
    private int secondX;
    private int secondY;
    private Paint firstStrokePaint;
    private Paint secondStrokePaint;
    /**
     * Computed the same way as the base class's private radius and used here for edge clamping and
     * saturation.
     */
    private float radius2;

    public MultiColorPickerView(Context context) {
        this(context, null);
    }

    public MultiColorPickerView(Context context, AttributeSet attr) {
        super(context, attr);
        hsv2 = new float[]{(float)0, (float)1, (float)1};
        firstTouchValid = false;
        secondTouchValid = false;
        colors = AnimationConstants.COLORS.clone();
        selectedColors = new int[]{-1, -1};
        firstFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firstFillPaint.setStyle(Paint.Style.FILL);
        secondFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondFillPaint.setStyle(Paint.Style.FILL);

        firstStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firstStrokePaint.setStyle(Paint.Style.STROKE);
        firstStrokePaint.setColor(0xFFFFFFFF);
        firstStrokePaint.setStrokeWidth(VivoUtils.dpToPxApp(2f));

        secondStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondStrokePaint.setStyle(Paint.Style.STROKE);
        // A white ring marks the first handle and a gray ring the second, so the two can be told
        // apart.
        secondStrokePaint.setColor(0xFF5E5E5E);
        secondStrokePaint.setStrokeWidth(VivoUtils.dpToPxApp(2f));
    }

    /**
     * Returns true when the point is inside or exactly on the circle; a point 3 right and 4 below
     * the center is at distance 5, so it counts for radius 5.
     */
    private boolean isPointInCircle(float x, float y, float centerX1, float centerY1, float handleRadius1) {
        Uri uri = VivoUtils.labelCacheUri;
        return (float) Math.sqrt((y - centerY1) * (y - centerY1) + (x - centerX1) * (x - centerX1))
                <= handleRadius1;
    }

    public void setInitColors(int[] initColors) {
        GbaLog.debug("MultiColorPickerView", "initColors, mInitColors = " + Arrays.toString(initColors));
        // Reads only the first two entries, so a shorter array throws. Each color goes through
        // withFullValue before being used for both the slot and the fill paint.
        colors[0] = ColorMatrixUtils.withFullValue(initColors[0]);
        colors[1] = ColorMatrixUtils.withFullValue(initColors[1]);
        selectedColors[0] = colors[0];
        selectedColors[1] = colors[1];
        this.firstFillPaint.setColor(colors[0]);
        this.secondFillPaint.setColor(colors[1]);
        invalidate();
    }

    public boolean isFirstTouchValid() {
        return firstTouchValid;
    }

    public boolean isSecondTouchValid() {
        return secondTouchValid;
    }

    @Override
    public int getColor() {
        return Color.HSVToColor(hsv2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The handle drawn last sits on top: the second handle while it is active, otherwise the
        // first.
        if (secondTouchValid) {
            canvas.drawCircle(firstX, firstY, handleRadius, firstFillPaint);
            canvas.drawCircle(firstX, firstY, handleRadius, firstStrokePaint);

            canvas.drawCircle(secondX, secondY, handleRadius, secondFillPaint);
            canvas.drawCircle(secondX, secondY, handleRadius, secondStrokePaint);
        } else {
            canvas.drawCircle(secondX, secondY, handleRadius, secondFillPaint);
            canvas.drawCircle(secondX, secondY, handleRadius, secondStrokePaint);

            canvas.drawCircle(firstX, firstY, handleRadius, firstFillPaint);
            canvas.drawCircle(firstX, firstY, handleRadius, firstStrokePaint);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Repeats the base sizing; if the radius is negative, the handles keep their previous
        // coordinates, which start at (0, 0).
        float[] hsv = new float[3];
        int effectiveWidth = (int) getContext().getResources().getDimension(2131034200)
                - getPaddingLeft() - getPaddingRight();
        int effectiveHeight = (int) getContext().getResources().getDimension(2131034199)
                - getPaddingTop() - getPaddingBottom();
        this.radius2 = Math.min(effectiveWidth, effectiveHeight) * 0.5f;
        if (radius2 < 0) {
            return;
        }
        // super.onSizeChanged has already set centerX, centerY and the base radius, which
        // computeHandlePosition needs.
        Color.colorToHSV(this.colors[0], hsv);
        // One result array serves both handles, so the first position is copied out before the
        // second call overwrites it.
        float[] result = new float[2];
        computeHandlePosition(result, hsv[0], hsv[1]);

        firstX = (int) result[0];
        firstY = (int) result[1];

        Color.colorToHSV(this.colors[1], hsv);
        computeHandlePosition(result, hsv[0], hsv[1]);
        secondX = (int) result[0];
        secondY = (int) result[1];
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                float x = event.getX();
                float y = event.getY();

                // The first handle is tested first and wins where the two overlap. A DOWN on
                // neither handle clears both flags and returns false, so the view declines the
                // gesture and gets none of its later MOVE events.
                if (isPointInCircle(x, y, firstX, firstY, handleRadius)) {
                    firstTouchValid = true;
                    secondTouchValid = false;
                } else if (isPointInCircle(x, y, secondX, secondY, handleRadius)) {
                    firstTouchValid = false;
                    secondTouchValid = true;
                } else {
                    secondTouchValid = false;
                    firstTouchValid = false;
                    return false;
                }
                float offsetX = x - centerX;
                float offsetY = y - centerY;

                double distance = Math.sqrt(offsetY * offsetY + offsetX * offsetX);

                // The hue is atan2(dy, -dx) in degrees plus 180. A point straight above the center
                // (dx 0, dy negative) gives -90 + 180 = 90, the same spot computeHandlePosition
                // uses for hue 90.
                this.hsv2[0] = (float) ((Math.atan2(offsetY, -offsetX) / Math.PI) * 180f) + 180;
                // Saturation is the distance over the wheel radius, clamped to 0..1.
                this.hsv2[1] = Math.max(0f, Math.min(1f, (float) (distance / radius2)));
                if (colorSelectedListener != null) {
                    // DOWN only reports the current pair unchanged; no handle moves until a MOVE
                    // arrives.
                    colorSelectedListener.onColorsChanged(selectedColors);
                    colorSelectedListener.onColorsSelected(selectedColors);
                }
                break;

            case MotionEvent.ACTION_MOVE :
                // Touch coordinates are truncated to whole pixels before clamping.
                float ix = (int) event.getX();
                float iy = (int) event.getY();
                float dx = ix - centerX;
                float dy = iy - centerY;
                double offset = Math.sqrt(dy * dy + dx * dx);

                // A point outside the wheel is pulled back onto the rim along the line from the
                // center. The iy == centerY branch handles the horizontal case separately, keeping
                // the atan division below from dividing by zero.
                if (offset >= radius2) {
                    if (iy == centerY) {
                        if (ix >= centerX) {
                            ix = centerX + radius2;
                        } else {
                            ix = centerX - radius2;
                        }
                    } else if (iy < centerY){
                        // With center (100, 100), radius 50 and touch (200, 0), bias = atan(-1) =
                        // -π/4, so ix ≈ 135.4 and iy ≈ 64.6, which is up and right on the rim.
                        float bias = (float) Math.atan((ix - centerX) / (iy - centerY));
                        ix = centerX - radius2 * (float) Math.sin(bias);
                        iy = centerY - radius2 * (float) Math.cos(bias);
                    } else {
                        float bias = (float) Math.atan((ix - centerX) / (iy - centerY));
                        ix = centerX + radius2 * (float) Math.sin(bias);
                        iy = radius2 * (float) Math.cos(bias) + centerY;
                    }
                }

                float offsetX2 = ix - centerX;
                float offsetY2 = iy - centerY;

                this.hsv2[0] = (float) ((Math.atan2(offsetY2, -offsetX2) / Math.PI) * 180f) + 180;
                // The offset is measured before clamping, but the min to 1 makes any point outside
                // the rim count as full saturation.
                this.hsv2[1] = Math.max(0f, Math.min(1f, (float)(offset / radius2)));
                // Handles move and recolor only when a listener is set; without one, hsv2 changes
                // but nothing on screen does.
                if (colorSelectedListener != null) {
                    if (firstTouchValid) {
                        firstY = (int) iy;
                        firstX = (int) ix;
                        selectedColors[0] = getColor();
                        firstFillPaint.setColor(getColor());
                    } else if (secondTouchValid) {
                        secondY = (int) iy;
                        secondX = (int) ix;
                        selectedColors[1] = getColor();
                        secondFillPaint.setColor(getColor());
                    }
                    colorSelectedListener.onColorsChanged(selectedColors);
                    colorSelectedListener.onColorsSelected(selectedColors);
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Sets only the second flag. If the first is also true, MOVE still updates the first handle,
     * because it is checked first.
     */
    public void setmIsSecondTouchValid(boolean valid) {
        secondTouchValid = valid;
    }
}
