/*
 * Draws a circular hue and saturation wheel that subclasses extend with their own handles and
 * touch handling. onSizeChanged sizes the wheel from two dimension resources minus padding,
 * centers it in the view, and gives one paint a sweep gradient for hue and the other a
 * white-to-transparent radial gradient. onDraw paints both over the same circle.
 * computeHandlePosition turns a hue and saturation into a point with the same geometry, so
 * subclasses can place handles where their touch math expects them.
 */
package com.vivo.globalanimation.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.colorpicker.dialog.ColorPickerCallback;

import app.animation.VivoUtils;

public class BaseColorPickerView extends View {
    /**
     * Hue 0, full saturation and full value; this class never changes it, so the base getColor
     * always returns pure red.
     */
    private float[] hsv = new float[]{(float)0, (float)1, (float)1};
    /**
     * Subclasses call it only after checking it is non-null.
     */
    public ColorPickerCallback colorSelectedListener;
    protected float centerX;
    protected float centerY;
    protected Paint ringPaint;
    protected Paint centerPaint;
    private float radius;
    protected int handleRadius;

    public BaseColorPickerView(Context context) {
        super(context);
    }

    // Maps a hue (in degrees) and a saturation to a point on the color wheel.
    public void computeHandlePosition(float[] result, float hue, float saturate) {
        // Worked case: hue 90, saturation 1, radius 100 gives start 100 and top 0, so the point is
        // (centerX, centerY - 100), straight above the center. Saturation 0 always lands on the
        // center. The y term is subtracted because screen y grows downward, so hue rises
        // counterclockwise on screen, matching the gradient order. Both offsets are truncated to
        // whole pixels.
        double angle = (hue * Math.PI) /180;

        double start = radius + saturate * radius * Math.cos(angle);
        result[0] = centerX - radius + (int) start;
        double top = radius - saturate * radius * Math.sin(angle);
        result[1] = centerY - radius + (int) top;
        // Callers get a redraw request as a side effect.
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(this.hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(
                centerX,
                centerY,
                radius,
                ringPaint);
        canvas.drawCircle(
                centerX,
                centerY,
                radius,
                centerPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The wheel radius comes from dimension resources, while the center comes from w and h. If
        // padding makes the radius negative, the method returns early and leaves both paints
        // without shaders.
        int effectiveWidth = (int) getContext().getResources().getDimension(2131034200)
                - getPaddingLeft() - getPaddingRight();
        int effectiveHeight = (int) getContext().getResources().getDimension(2131034199)
                - getPaddingTop() - getPaddingBottom();

        radius = Math.min(effectiveWidth, effectiveHeight) * 0.5f;
        if (radius < 0) {
            return;
        }
        centerX = w * 0.5f;
        centerY = h * 0.5f;

        // Going clockwise on screen, the colors run red, magenta, blue, cyan, green, yellow, and
        // back to red so the ring closes; this is hue 0, 300, 240, 180 and so on.
        SweepGradient s = new SweepGradient(centerX, centerY,
                new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
                        0xFFFFFF00, 0xFFFF0000}, null);

        ringPaint.setShader(s);

        // Opaque white at the center fading to transparent at the rim; drawn over the hue ring, it
        // makes points near the center look unsaturated.
        RadialGradient r = new RadialGradient(centerX, centerY,
                radius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);

        centerPaint.setShader(r);
        // Subclasses use this radius both to draw handles and to hit-test touches.
        handleRadius = VivoUtils.dpToPx(getContext(), 14.0F);
    }

    public BaseColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both subclasses route their constructors through this one, which creates the two paints
        // that onSizeChanged and onDraw use.
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setOnColorSelectedListener(ColorPickerCallback colorPickerCallback) {
        colorSelectedListener = colorPickerCallback;
    }
}
