// Stand-in for the maker's A-Z index bar: draws the letters in a column and reports the letter index slid to.
package com.vivo.alphaindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ThumbSelector extends View {
    public interface OnSlideListener {
        void onSlide(View view, int index);

        void onSlideStart(View view, int index);

        void onSlideEnd(View view);
    }

    protected final List<String> alphabet = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSlideListener slideListener;
    private int currentIndex = -1;

    public ThumbSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAlphabet(List<String> letters) {
        alphabet.clear();
        if (letters != null) {
            alphabet.addAll(letters);
        }
        invalidate();
    }

    public void setSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    /** Called with the letter index whenever the slide moves to another letter. */
    protected void onLetterChanged(int index) {
    }

    /** Called when the finger leaves the bar. */
    protected void onSlideFinished() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (alphabet.isEmpty()) {
            return;
        }
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) alphabet.size();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < alphabet.size(); i++) {
            float y = getPaddingTop() + cell * i + (cell - paint.ascent() - paint.descent()) / 2f;
            canvas.drawText(alphabet.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (alphabet.isEmpty() || !isEnabled()) {
            return false;
        }
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) alphabet.size();
        int index = cell <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / cell);
        index = Math.max(0, Math.min(alphabet.size() - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIndex = index;
                onLetterChanged(index);
                if (slideListener != null) {
                    slideListener.onSlideStart(this, index);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (index != currentIndex) {
                    currentIndex = index;
                    onLetterChanged(index);
                    if (slideListener != null) {
                        slideListener.onSlide(this, index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                onSlideFinished();
                if (slideListener != null) {
                    slideListener.onSlideEnd(this);
                }
                return true;
            default:
                return true;
        }
    }
}
