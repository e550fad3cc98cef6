/*
 * Lets the user drag this layout's content with a damped offset over its single child and returns
 * it to rest when the finger lifts. onInterceptTouchEvent asks a DampingHandler, chosen from the
 * child's type or supplied through setOnDampingCallback, whether a move should be taken from the
 * child. onTouchEvent then turns each move into a scroll of this layout. All motion goes through
 * one Scroller that computeScroll applies frame by frame, lastEvent is shared by the two touch
 * methods, and scrollDirection keeps a gesture on one axis until UP or CANCEL.
 */
package com.vivo.globalanimation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vivo.globalanimation.R;

import app.animation.frame.DampingHandler;
import app.animation.frame.DefaultScrollHandler;
import app.animation.frame.HorizontalScrollHandler;
import app.animation.frame.RecyclerViewScrollHandler;
import app.animation.frame.ScrollViewHandler;
import app.animation.frame.ViewPagerScrollHandler;

public class OverScrollLayout extends FrameLayout {


    /**
     * none scroll flag
     */
    public static final int NO_DIRECTION = 0x00000000;

    /**
     * for full circle touch
     */
    private MotionEvent lastEvent, downEvent;

    /**
     * Multiplies every finger delta before it becomes scroll distance: 0.5 halves the drag, values
     * above 1 amplify it.
     */
    private float dampingFactor = 1.0f;

    // 方向标志: 0x1/0x100 为水平方向, 0x10/0x1000 为竖直方向
    private int directions;

    /**
     * Direction bit taken by the first move of the current gesture; 0 between gestures, and it can
     * hold -1 (see onTouchEvent).
     */
    private int scrollDirection;

    private Scroller scroller;

    private DampingHandler dampingHandler;

    /**
     * Uses raw screen coordinates, so this view's own scroll does not affect it; (30, 10) is a
     * right swipe, while (30, 30) is neither because the horizontal part must strictly dominate.
     */
    public static boolean isSwipeRight(MotionEvent moveEvent, MotionEvent downEvent) {
        int dx = (int) (moveEvent.getRawX() - downEvent.getRawX());
        int dy = (int) (moveEvent.getRawY() - downEvent.getRawY());
        return dx > 0 && Math.abs(dx) > Math.abs(dy);
    }

    public static boolean isSwipeLeft(MotionEvent moveEvent, MotionEvent downEvent) {
        int dx = (int) (moveEvent.getRawX() - downEvent.getRawX());
        int dy = (int) (moveEvent.getRawY() - downEvent.getRawY());
        return dx < 0 && Math.abs(dx) > Math.abs(dy);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OverScrollLayout, defStyleAttr, 0);

        final int count = ta.getIndexCount();

        // Indices are matched as literal 0 and 1, the positions of the two attributes in the
        // styleable array; with no attributes set, directions stays 0 and dampingFactor stays 1.
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    directions |= ta.getInt(attr, 0x10);
                    break;
                case 1:
                    dampingFactor = ta.getFloat(attr, 1f);
            }
        }

        ta.recycle();
        scroller = new Scroller(context);

    }

    /**
     * Starts from the scroller's final position rather than its current one, so successive moves
     * stack on the pending target even mid-animation; each run lasts 1000 ms and invalidate leads
     * to computeScroll.
     */
    private void animateScroll(int dx, int dy) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller reports progress, apply its position and request another frame; the
        // loop ends once computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View scrollView = getChildAt(0);

        boolean isSupport = scrollView instanceof RecyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // DOWN is never intercepted, so the child always sees the start of a gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            default:

                // Chosen once, from the first child, on the first non-DOWN event and then kept; a
                // handler set through setOnDampingCallback beforehand skips this.
                if (dampingHandler == null) {
                    View scrollView = getChildAt(0);
                    if (scrollView instanceof ViewPager) {
                        dampingHandler = new ViewPagerScrollHandler((ViewPager) scrollView);
                    } else if (scrollView instanceof ScrollView) {
                        dampingHandler = new ScrollViewHandler((ScrollView) scrollView);
                    } else if (scrollView instanceof HorizontalScrollView) {
                        dampingHandler = new HorizontalScrollHandler((HorizontalScrollView) scrollView);
                    } else if (scrollView instanceof RecyclerView) {
                        dampingHandler = new RecyclerViewScrollHandler((RecyclerView) scrollView);
                    } else {
                        dampingHandler = new DefaultScrollHandler();
                    }
                }

                // Distance is measured from the previous event, not from DOWN, so the 20-pixel
                // threshold applies per step: (25, 3) passes, (15, 15) does not, and the handler
                // then has the final say.
                MotionEvent down = this.lastEvent;
                int dx = (int) (ev.getRawX() - down.getRawX());
                int dy = (int) (ev.getRawY() - down.getRawY());

                boolean isFling = Math.abs(dx) > 20 || Math.abs(dy) > 20;
                if (isFling && dampingHandler.shouldIntercept(ev, lastEvent)) {
                    result = true;
                }
                break;
        }

        // for reset
        lastEvent = MotionEvent.obtain(ev);
        return result;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // 1.what direction will scroll.
                if (downEvent == null) {
                    // When DOWN went to the child and never reached this method, the last event
                    // recorded during interception serves as the start point.
                    downEvent = lastEvent;
                }
                int dx = (int) (event.getRawX() - downEvent.getRawX());
                int dy = (int) (event.getRawY() - downEvent.getRawY());
                boolean isFling;
                // 横向
                if (Math.abs(dx) > Math.abs(dy)) {
                    int direction = -1;
                    if (dx > 0 && (directions & 0x1) == 0x1) {
                        direction = 0x1;
                    } else if (dx < 0 && (directions & 0x100) == 0x100) {
                        direction = 0x100;
                    }
                    // && binds tighter than ||, so while scrollDirection is 0 the first move
                    // scrolls whatever its direction; scrollDirection then takes that direction,
                    // or -1 when that way is not enabled, and with -1 no later move scrolls until
                    // UP or CANCEL. Once a horizontal bit is stored, horizontal moves go on and
                    // may switch between 0x1 and 0x100.
                    isFling = (scrollDirection == 0x1 || scrollDirection == 0x100) &&
                            direction != -1 && (directions & direction) == direction || scrollDirection == 0;
                    if (isFling) {
                        scrollDirection = direction;
                        // Offset is opposite to the finger: dx = 40 with dampingFactor 0.5 adds
                        // -20 to the target x, moving the content 20 pixels right.
                        animateScroll(-(int) (dx * dampingFactor), 0);
                    }
                } else {
                    //竖向
                    int direction = -1;

                    if (dy > 0 && (directions & 0x10) == 0x10) {
                        direction = 0x10;
                    } else if (dy < 0 && (directions & 0x1000) == 0x1000) {
                        direction = 0x1000;
                    }

                    // Same rule on the vertical axis, so a gesture locked to one axis ignores
                    // moves dominated by the other.
                    isFling = (scrollDirection == 0x10 || scrollDirection == 0x1000) &&
                            direction != -1 && (directions & direction) == direction || scrollDirection == 0;
                    if (isFling) {
                        scrollDirection = direction;
                        animateScroll(0, -(int) (dy * dampingFactor));
                    }
                }
                // Resetting the start point makes each dx and dy an increment since the previous
                // move, which matches the stacking targets in animateScroll.
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollDirection = 0;
                downEvent = null;
                // Animates from the accumulated target back to offset (0, 0).
                animateScroll(0 - scroller.getFinalX(), 0 - scroller.getFinalY());
                break;
        }
        // Always consumes the event, so this layout keeps receiving the rest of a gesture it has
        // taken.
        return true;
    }

    /**
     * Replaces any handler, including one already chosen automatically.
     */
    public void setOnDampingCallback(DampingHandler dampingCallback) {
        this.dampingHandler = dampingCallback;
    }
}
