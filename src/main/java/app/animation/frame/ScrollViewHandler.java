package app.animation.frame;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ScrollUtils;

/**
 * Vertical edge check for a ScrollView child, or any vertically scrolling view.
 */
public class ScrollViewHandler implements DampingHandler {
    private final View view;

    public ScrollViewHandler(View view) {
        this.view = view;
    }

    @Override
    public boolean shouldIntercept(MotionEvent event, MotionEvent lastEvent) {
        float dy = event.getRawY() - lastEvent.getRawY();
        float dx = event.getRawX() - lastEvent.getRawX();
        // Only a mostly vertical drag past the top or bottom edge moves the layout.
        if (Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        return dy > 0 ? !ScrollUtils.canScrollUp(view) : !ScrollUtils.canScrollDown(view);
    }
}
