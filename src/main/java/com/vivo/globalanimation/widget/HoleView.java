/*
 * Draws a rounded rectangle in roundColor framed by a grey rim borderWidth pixels wide. The whole
 * bounds are first filled grey as a rounded rectangle. A second rounded rectangle, inset by
 * borderWidth on every side, is then filled with roundColor on top, leaving only the grey rim
 * visible. Both paths are cached and rebuilt on the next draw after onSizeChanged or
 * setRoundRadius clears them.
 */
package com.vivo.globalanimation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.globalanimation.R;

import app.animation.VivoUtils;

public class HoleView extends View {
    private Paint fillPaint;
    private Paint strokePaint;
    private Path maskPath;
    private Path holePath;
    /**
     * Default radius from the default_fillet_radius dimension; a vivo_roundRadius attribute
     * replaces it in the constructor.
     */
    private float roundRadius = getContext().getResources().getDimension(R.dimen.default_fillet_radius);
    private int roundColor = Color.BLACK;

    private int borderWidth = VivoUtils.pxFromDp(1);

    public HoleView(Context context) {
        this(context, null);
    }

    public HoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HoleView);
        roundRadius = array.getDimension(R.styleable.HoleView_vivo_roundRadius, roundRadius);
        roundColor = array.getColor(R.styleable.HoleView_vivo_roundColor, roundColor);
        array.recycle();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(roundColor);
        // 描边用
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        // strokePaint fills rather than strokes; the rim is the outer grey shape showing around
        // the inset one, not a drawn line.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.parseColor("#ff929292"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskPath = null;
        holePath = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths are built on the first draw after a size or radius change, from the measured
        // size at that moment.
        if (maskPath == null || holePath == null) {
            maskPath = new Path();
            maskPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                roundRadius, roundRadius, Path.Direction.CCW);
            holePath = new Path();
            // Inset by borderWidth on each side. For a 200x100 view and a 3px border, the inner
            // rectangle runs from 3,3 to 197,97.
            holePath.addRoundRect(new RectF(borderWidth, borderWidth,
                getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth),
                roundRadius, roundRadius, Path.Direction.CCW);
        }
        // The order matters: the grey outer shape goes first so the inner fill covers all of it
        // but the rim.
        canvas.drawPath(maskPath, strokePaint);
        canvas.drawPath(holePath, fillPaint);
    }

    public void setRoundColor(int color) {
        roundColor = color;
        // Only the fill color changes, so the cached paths stay valid and a redraw is enough.
        fillPaint.setColor(color);
        invalidate();
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
        maskPath = null;
        holePath = null;
        invalidate();
    }
}
