package app.animation.frame;

import android.view.MotionEvent;

/**
 * Tells OverScrollLayout whether a drag from lastEvent to event should move the layout itself,
 * which is when its child cannot scroll any further that way.
 */
public interface DampingHandler {
    boolean shouldIntercept(MotionEvent event, MotionEvent lastEvent);
}
