/*
 * Paints the corners outside a rounded rectangle that spans the view in roundColor, so content
 * beneath shows only through the rounded hole, then outlines that hole with a thin grey stroke.
 * The constructor reads the radius and color from the HoleView styleable and sets up both paints.
 * onDraw builds the two paths once and caches them. onSizeChanged and setRoundRadius drop that
 * cache so the next draw rebuilds it.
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

public class HolePreView extends View {
    private Paint fillPaint;
    private Paint strokePaint;
    private Path maskPath;
    private Path holePath;

    private int roundRadius = VivoUtils.dpToPx(getContext(), 20.0F);
    private int roundColor = Color.WHITE;

    public HolePreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HoleView);
        // getDimension returns a float that the int cast truncates, so an attribute resolving to
        // 20.7px gives a 20px radius.
        roundRadius = (int) array.getDimension(R.styleable.HoleView_vivo_roundRadius, roundRadius);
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
        strokePaint.setStrokeWidth(VivoUtils.pxFromDp(1));
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.parseColor("#ff929292"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paths are built on the first draw from the measured size at that moment;
        // later draws reuse them until the size or radius changes.
        if (maskPath == null) {
            maskPath = new Path();
            holePath = new Path();
            // The hole covers the whole measured bounds, so what remains to fill is only the four
            // corner areas between the rectangle and the rounded outline.
            holePath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                    roundRadius, roundRadius, Path.Direction.CCW);
            Path framePath = new Path();
            framePath.moveTo(0, 0);
            framePath.lineTo(getMeasuredWidth(), 0);
            framePath.lineTo(getMeasuredWidth(), getMeasuredHeight());
            framePath.lineTo(0, getMeasuredHeight());
            framePath.lineTo(0, 0);
            framePath.close();
            maskPath.op(framePath, holePath, Path.Op.DIFFERENCE);
        }
        canvas.drawPath(maskPath, fillPaint);
        // A stroke straddles its path, so half the grey line lies over the painted corners and
        // half over the content inside the hole.
        canvas.drawPath(holePath, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskPath = null;
    }

    public void setRoundColor(int color) {
        roundColor = color;
        fillPaint.setColor(color);
        invalidate();
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
        // Clearing maskPath is enough to rebuild both paths, because onDraw recreates holePath
        // inside the same null check.
        maskPath = null;
        invalidate();
    }
}
