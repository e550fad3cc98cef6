/*
 * Fills the view with a colour everywhere outside a rounded rectangle that spans the full bounds,
 * so only the four corner pieces are painted. The radius and colour come from XML attributes,
 * defaulting to 20 dp and white, and setters can change them at runtime. The shape path is cached
 * and rebuilt in onDraw after a size or radius change.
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

public class VirtualLightHoleView extends View {
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here. This default applies when the attribute is absent.
     */
    private int roundRadius = VivoUtils.dpToPx(getContext(), 20.0F);
    private int roundColor = Color.WHITE;
    private Paint paint;
    private Path path;

    public VirtualLightHoleView(Context context) {
        this(context, null);
    }

    public VirtualLightHoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualLightHoleView(Context context, AttributeSet attrs, int defStvleAttr) {
        super(context, attrs, defStvleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VirtualLightHoleView);
        roundRadius = (int) typedArray.getDimension(R.styleable.VirtualLightHoleView_circleRadius, roundRadius);
        roundColor = typedArray.getColor(R.styleable.VirtualLightHoleView_circleColor, roundColor);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(roundColor);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the path makes the next onDraw rebuild it for the new size.
        path = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 只创建一次
        if (path == null) {
            path = new Path();
            Path roundPath = new Path();
            // Built from the measured size at the first draw after a size or radius change.
            RectF rectF = new RectF(0, 0,
                    this.getMeasuredWidth(), this.getMeasuredHeight());
            roundPath.addRoundRect(rectF, roundRadius, roundRadius, Path.Direction.CCW);

            // Subtracting the rounded rectangle from the full rectangle leaves, at each corner,
            // the area outside a quarter circle of roundRadius; a radius of 0 leaves nothing to
            // draw.
            Path clipPath = new Path();
            clipPath.moveTo(0, 0);
            clipPath.lineTo(this.getMeasuredWidth(), 0);
            clipPath.lineTo(this.getMeasuredWidth(), this.getMeasuredHeight());
            clipPath.lineTo(0, this.getMeasuredHeight());
            clipPath.lineTo(0, 0);
            clipPath.close();

            // 组合路径
            path.op(clipPath, roundPath, Path.Op.DIFFERENCE);
        }

        canvas.drawPath(path, paint);
    }

    /**
     * 设置圆形颜色
     * @param color color.
     */
    public void setRoundColor(int color) {
        // Only repaints, because the cached path does not depend on colour.
        roundColor = color;
        paint.setColor(roundColor);
        invalidate();
    }

    /**
     * 设置圆形半径
     * @param radius radius.
     */
    public void setRoundRadius(int radius) {
        // Drops the path because the corner shape depends on the radius.
        roundRadius = radius;
        path = null;
        invalidate();
    }

}
