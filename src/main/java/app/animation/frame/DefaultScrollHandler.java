package app.animation.frame;

import android.view.MotionEvent;

/**
 * For a child that does not scroll: every drag moves the layout.
 */
public class DefaultScrollHandler implements DampingHandler {

    @Override
    public boolean shouldIntercept(MotionEvent event, MotionEvent lastEvent) {
        return true;
    }
}
