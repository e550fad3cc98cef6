/*
 * Extends the platform SeekBar with a separator paint and a segment count taken from the bar's
 * maximum. Drawing and attach/detach pass straight through to SeekBar, and layout divides the
 * padded track width into per-segment intervals.
 */
package com.vivo.globalanimation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.vivo.globalanimation.R;

@SuppressLint("AppCompatCustomView")
public class RankSeekBar extends SeekBar {

    private Paint paint;
    private int segmentCount;
    private Context context;

    /**
     * Stroke width in dp; initPaint converts it to pixels.
     */
    private int strokeScale = 1;

    public RankSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.segmentCount = 5;
        this.context = context;
        initPaint();
    }


    public RankSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.segmentCount = 5;
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        // Replaces the 5 set by the constructors with getMax(). By this point getMax() holds any
        // max the SeekBar constructor read from XML.
        this.segmentCount = this.getMax();

        if (this.paint == null) {
            paint = new Paint();
            paint.setColor(context.getColor(R.color.segment_separator));
            paint.setStyle(Paint.Style.FILL);
            // Multiplies by display density and adds 0.5, so strokeScale 1 at density 2.75 gives
            // 3.25 pixels.
            paint.setStrokeWidth(strokeScale * context.getResources().getDisplayMetrics().density + 0.5f);
            paint.setAntiAlias(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = this.getWidth();
        int height = this.getHeight();

        // Integer division of the width inside the padding: width 330 with 15 on each side and 5
        // segments gives 60. It needs a nonzero segmentCount.
        int segmentInterval = (width - this.getPaddingStart() - this.getPaddingEnd()) / segmentCount;
    }
}
