package app.animation.frame;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ScrollUtils;

/**
 * Horizontal edge check for a HorizontalScrollView child, or any horizontally scrolling view.
 */
public class HorizontalScrollHandler implements DampingHandler {
    private final View view;

    public HorizontalScrollHandler(View view) {
        this.view = view;
    }

    @Override
    public boolean shouldIntercept(MotionEvent event, MotionEvent lastEvent) {
        float dy = event.getRawY() - lastEvent.getRawY();
        float dx = event.getRawX() - lastEvent.getRawX();
        // Only a mostly horizontal drag past the left or right edge moves the layout.
        if (Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        return dx > 0 ? !ScrollUtils.canScrollLeft(view) : !ScrollUtils.canScrollRight(view);
    }
}
