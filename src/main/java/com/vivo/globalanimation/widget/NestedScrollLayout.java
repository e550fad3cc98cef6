/*
 * Holds one child, taken in onFinishInflate, and shifts it by translation rather than by layout
 * while acting as a nested-scrolling parent. During a drag, scroll that the child cannot use
 * arrives in onNestedScroll and pulls the child by half that amount. onNestedPreScroll first
 * spends scroll in the opposite direction on pulling it back, and on finger up dispatchTouchEvent
 * calls animateBack. onNestedPreFling starts an OverScroller alongside the child's fling, and
 * computeScroll follows it each frame, calling overScroll for a bounce when the child reaches an
 * edge. moveDistance, the current translation, is shared by all these paths, and moveContent is
 * the method that applies it.
 */
package com.vivo.globalanimation.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.frame.ExponentialInterpolator;
import nested.NestedParentHelper;
import app.animation.ConfigManager;
import app.animation.GbaLog;
import app.animation.VivoUtils;

/**
 * A {@link LinearLayout} holding one child which can be pulled beyond its border.
 * After the finger releases the screen, the child is animated back to its origin
 * position. When a fling reaches the edge of the child, a short bounce is played.
 */
@SuppressLint("ObsoleteSdkInt")
public class NestedScrollLayout extends LinearLayout {
    /** The tag for logs. */
    private static final String TAG = "NestedScrollLayout";

    /** The child view we included inside. */
    private View scrollChild;
    private final NestedParentHelper nestedHelper = new NestedParentHelper();
    /**
     * Shared by every instance; used only for the scroller made when the child is a RecyclerView.
     */
    private static Interpolator scrollInterpolator = new EaseOutQuintInterpolator();
    private OverScroller scroller;
    /** The x-axis and y-axis position of the previous scroll event.*/
    private int lastScrollX;
    private int lastScrollY;
    /** The min duration for the overScroll animator in milliseconds. */
    private int minDuration = 65;
    /** The animator used to move the content back after it was pulled. */
    private ValueAnimator resetAnimator = null;
    /**
     * Plays the edge bounce started by overScroll; created once and reused for later bounces.
     */
    private ValueAnimator overScrollAnimator = null;
    /**
     * Current translation of scrollChild along the layout's axis, in pixels: positive moves it
     * down or right, negative up or left, and 0 is its laid-out place.
     */
    float moveDistance;
    /**
     * Set by overScroll; while true, computeScroll starts no further bounce.
     */
    boolean overScrolling = false;
    private boolean topOverScrollEnabled = true;
    private boolean bottomOverScrollEnabled = true;
    private boolean leftOverScrollEnabled = true;
    private boolean rightOverScrollEnabled = true;
    /** The position of the previous {@link MotionEvent#ACTION_DOWN} event. */
    private float downX = 0;
    private float downY = 0;
    /**
     * Turns true on the third ACTION_MOVE after a down; until then each move re-decides whether
     * the parent may intercept.
     */
    private boolean touchMoved = false;
    private int moveCount = 0;
    /**
     * Largest translation moveContent accepts, a third of the screen height, set in
     * onFinishInflate. Larger requests are dropped, not clamped.
     */
    private int maxVerticalDistance;
    private int maxHorizontalDistance;
    private boolean touchEnabled = true;
    private boolean disallowInterceptEnabled = false;
    /**
     * True from ACTION_DOWN until the first ACTION_MOVE, so a gesture stops the fling and
     * animations only once.
     */
    private boolean touchActive = false;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    /**
     * abortAnimation moves the scroller to its final position; the call is skipped when there is
     * no scroller yet or it is idle.
     */
    private void stopScroller() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    private void cancelAnimations() {
        if (resetAnimator != null && resetAnimator.isRunning()) {
            resetAnimator.cancel();
        }
        if (overScrollAnimator != null && overScrollAnimator.isRunning()) {
            overScrollAnimator.cancel();
        }
    }

    /**
     * Eases the content from value back to 0 over 300 ms. It does nothing when already at 0 or
     * while a reset is running, so repeated up events cannot restart it. The animator is built
     * once and later only gets new start values.
     */
    final void animateBack(float value) {
        if (value == 0) {
            return;
        }
        if (resetAnimator != null && resetAnimator.isRunning()) {
            return;
        }
        if (resetAnimator == null) {
            resetAnimator = ValueAnimator.ofFloat(value, 0);
            resetAnimator.addUpdateListener(new ViewUpdateListener2(this, 0));
            resetAnimator.setInterpolator(new ExponentialInterpolator());
            resetAnimator.setDuration(300);
        } else {
            resetAnimator.setFloatValues(value, 0);
        }
        resetAnimator.start();
    }

    /**
     * Turns unconsumed nested scroll into a pull with half strength and opposite sign: 40px of
     * unconsumed dy moves the content 20px up, from moveDistance 0 to -20.
     */
    final void applyNestedOffset(float y) {
        if (y == 0) {
            return;
        }
        float offsetY = y * -0.5f;
        moveContent(moveDistance + offsetY);
    }

    /**
     * Bounces the content when a fling reaches an edge.
     * The type is 1 for the top, 0 for the bottom, 3 for the left and 2 for the right edge.
     */
    private void overScroll(int type, int consumed) {
        GbaLog.debug(TAG, "overScroll, orientation = " + type + ", offset = " + consumed);
        overScrolling = true;
        float value = consumed;
        stopScroller();
        cancelAnimations();
        // The bounds depend on the edge. Top and left are capped only from above, at 160 or 120.
        // Bottom and right are capped only from below, at -160 or -120.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (type == 1) {
                value = Math.min(160f, value);
            } else {
                value = Math.max(-160f, value);
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            if (type == 3) {
                value = Math.min(120f, value);
            } else {
                value = Math.max(-120f, value);
            }
        }
        int finalY = 0;
        int currY = 0;
        if (getOrientation() == LinearLayout.VERTICAL) {
            finalY = scroller.getFinalY();
            currY = scroller.getCurrY();
        } else {
            finalY = scroller.getFinalX();
            currY = scroller.getCurrX();
        }
        int leftDistance = finalY - currY;
        if (overScrollAnimator == null) {
            // Runs from the bounded fling step back to 0; its update and end listeners are
            // attached only here, on first use.
            overScrollAnimator = ValueAnimator.ofFloat(value, 0);
            overScrollAnimator.addUpdateListener(new CoolViewUpdateListener(this, 0));
            overScrollAnimator.setInterpolator(new LinearInterpolator());
            overScrollAnimator.addListener(new ScrollAnimatorListener(this));
        } else {
            overScrollAnimator.setFloatValues(value, 0);
        }

        float distance = 0f;
        if (getOrientation() == LinearLayout.VERTICAL) {
            distance = Math.abs((float) leftDistance / VivoUtils.getScreenHeight());
        } else {
            distance = Math.abs((float) leftDistance / VivoUtils.getScreenWidth());
        }
        // The duration in milliseconds is (remaining distance in screens times 2000) to the power
        // 0.44, with minDuration as its floor. For example, half a screen gives 1000^0.44, about
        // 20, which the floor raises to 65.
        long duration = (long) Math.pow(distance * 2000, 0.44);
        duration = Math.max(minDuration, duration);
        overScrollAnimator.setDuration(duration);
        overScrollAnimator.start();
    }

    /**
     * Applies a translation only when every rule allows it; otherwise the content stays where it
     * is. In either orientation, positive offsets need both top and left enabled, and negative
     * ones need both bottom and right. The size must also stay within the max distance: on a
     * 2400px screen, 800 is applied and 801 is dropped.
     */
    final void moveContent(float y) {
        if (!topOverScrollEnabled || !leftOverScrollEnabled) {
            if (y > 0f) {
                return;
            }
        }
        if (!bottomOverScrollEnabled || !rightOverScrollEnabled) {
            if (y < 0f) {
                return;
            }
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (Math.abs(y) > maxVerticalDistance) {
                return;
            }
        } else {
            if (Math.abs(y) > maxHorizontalDistance) {
                return;
            }
        }
        moveDistance = y;
        if (scrollChild != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                scrollChild.setTranslationY(moveDistance);
            } else {
                scrollChild.setTranslationX(moveDistance);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller == null || scroller.isFinished()
                || !scroller.computeScrollOffset()) {
            // No fling is running
            return;
        }
        // The fling started at 0, so diffY is the distance covered since the last frame, and a
        // negative value means it is moving toward the top.
        if (getOrientation() == LinearLayout.VERTICAL) {
            int currentY = scroller.getCurrY();
            int diffY = currentY - lastScrollY;
            lastScrollY = currentY;
            // Bounces at the top only when no bounce is running, the content is not pulled up, and
            // the child cannot scroll further up; a ListView is asked through canScrollList.
            if (!overScrolling && diffY < 0 && moveDistance >= 0) {
                boolean canScrollUp = scrollChild instanceof ListView
                        ? ((ListView) scrollChild).canScrollList(-1)
                        : scrollChild.canScrollVertically(-1);
                if (!canScrollUp) {
                    overScroll(1, diffY);
                }
            } else if (!overScrolling && diffY > 0 && moveDistance <= 0) {
                boolean canScrollDown = scrollChild instanceof ListView
                        ? ((ListView) scrollChild).canScrollList(1)
                        : scrollChild.canScrollVertically(1);
                if (!canScrollDown) {
                    overScroll(0, diffY);
                }
            }
        } else {
            int currentX = scroller.getCurrX();
            int diffX = currentX - lastScrollX;
            lastScrollX = currentX;
            // The horizontal branch mirrors the vertical one, with 3 for the left edge and 2 for
            // the right.
            if (!overScrolling && diffX < 0 && moveDistance >= 0) {
                boolean canScrollLeft = scrollChild instanceof ListView
                        ? ((ListView) scrollChild).canScrollList(-1)
                        : scrollChild.canScrollHorizontally(-1);
                if (!canScrollLeft) {
                    overScroll(3, diffX);
                }
            } else if (!overScrolling && diffX > 0 && moveDistance <= 0) {
                boolean canScrollRight = scrollChild instanceof ListView
                        ? ((ListView) scrollChild).canScrollList(1)
                        : scrollChild.canScrollHorizontally(1);
                if (!canScrollRight) {
                    overScroll(2, diffX);
                }
            }
        }
        // Asks for another frame so the fling keeps being followed until the scroller finishes.
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled, every event is reported as handled and none reaches the child.
        if (!touchEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchActive = true;
                moveCount = 0;
                touchMoved = false;
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchActive) {
                    // The first move of a gesture stops any fling and any bounce or reset
                    // animation, so the finger takes over from the current offset.
                    stopScroller();
                    cancelAnimations();
                    touchActive = false;
                }
                float moveX = event.getRawX() - downX;
                float moveY = event.getRawY() - downY;
                // For the first three moves, and only when disallowInterceptEnabled is set, the
                // parent is kept from intercepting when the motion mainly follows this layout's
                // axis. Equal movement on both axes counts as horizontal.
                if (!touchMoved && disallowInterceptEnabled) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        if (Math.abs(moveX) < Math.abs(moveY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(moveX) >= Math.abs(moveY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                if (++moveCount > 2) {
                    touchMoved = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Every release starts the return to 0; animateBack ignores an offset that is
                // already 0.
                animateBack(moveDistance);
                if (disallowInterceptEnabled) {
                    ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
        stopScroller();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is used, and inflation fails at once without one.
        scrollChild = getChildAt(0);
        if (scrollChild == null) {
            throw new RuntimeException(TAG + " must have at least one child!");
        }
        // A RecyclerView child gets a spring effect from ConfigManager and a scroller built with
        // the shared interpolator; any other child gets a default OverScroller.
        if (scrollChild instanceof RecyclerView) {
            ConfigManager.applySpringEffect(getContext(), scrollChild, true);
        }
        if (scroller == null) {
            if (scrollChild instanceof RecyclerView) {
                scroller = new OverScroller(getContext(), scrollInterpolator);
                ConfigManager.enableSpringEffect(getContext(), scroller);
            } else {
                scroller = new OverScroller(getContext());
            }
        }
        maxVerticalDistance = VivoUtils.getScreenHeight() / 3;
        // The horizontal limit is also based on screen height.
        maxHorizontalDistance = VivoUtils.getScreenHeight() / 3;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places only scrollChild, at the padding plus its margins and at its measured size,
        // skipping LinearLayout's own layout. Translation from moveContent later shifts it
        // visually without changing this position.
        ViewGroup.MarginLayoutParams scrollChildLayoutParams = (ViewGroup.MarginLayoutParams)
            scrollChild.getLayoutParams();
        View childView = scrollChild;
        int childLeft = getPaddingLeft() + scrollChildLayoutParams.leftMargin;
        int childTop = getPaddingTop() + scrollChildLayoutParams.topMargin;
        int childRight = getPaddingLeft() + scrollChildLayoutParams.leftMargin +
            scrollChild.getMeasuredWidth();
        int childBottom = getPaddingTop() + scrollChildLayoutParams.topMargin +
            scrollChild.getMeasuredHeight();
        childView.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After LinearLayout's own measure, each child is measured again with margins against this
        // layout's specs, which sets the size onLayout uses.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = widthMeasureSpec;
            int height = heightMeasureSpec;
            measureChildWithMargins(child, width, 0, height, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        GbaLog.debug(TAG, "onNestedPreFling, velocityY = " + velocityY + ", moveDistance = "
            + moveDistance);
        // Starts an unbounded fling from 0 only to track the child's fling. The matching
        // lastScroll reset makes the first diff in computeScroll start from that origin.
        if (getOrientation() == LinearLayout.VERTICAL) {
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY,
                0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            scroller.fling(0, 0, (int) velocityX, 0,
                Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
        // Returns true, so the child does not fling, only when the velocity and moveDistance share
        // a sign, e.g. velocityY 3000 while the content is pulled 40px down.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (velocityY > 0 && moveDistance > 0) ||
                (velocityY < 0 && moveDistance < 0);
        } else {
            return (velocityX > 0 && moveDistance > 0) ||
                (velocityX < 0 && moveDistance < 0);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        GbaLog.debug(TAG, "onNestedPreScroll, dx = " + dx + ", dy = " + dy);
        if (getOrientation() == LinearLayout.VERTICAL) {
            // Scroll against the pull first reduces the pull. With moveDistance 30 and dy 50, 30
            // is consumed and the content returns to 0, leaving 20 for the child. With dy 10, all
            // 10 are consumed and the pull becomes 20.
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    // The compound assignment casts the float moveDistance to int, so a fractional
                    // offset is truncated here.
                    consumed[1] += moveDistance;
                    moveContent(0);
                } else {
                    consumed[1] += dy;
                    moveContent(moveDistance - dy);
                }
            } else if (dy < 0 && moveDistance < 0) {
                // For a negative pull the test flips: dy below moveDistance overshoots it, so only
                // moveDistance is consumed.
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    moveContent(0);
                } else {
                    consumed[1] += dy;
                    moveContent(moveDistance - dy);
                }
            }
        } else {
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    moveContent(0);
                } else {
                    consumed[0] += dx;
                    moveContent(moveDistance - dx);
                }
            } else if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    moveContent(0);
                } else {
                    consumed[0] += dx;
                    moveContent(moveDistance - dx);
                }
            }
        }
    }

    @Override
    public void onNestedScroll(
        View target,
        int dxConsumed, int dyConsumed,
        int dxUnconsumed, int dyUnconsumed) {
        GbaLog.debug(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = "
            + dyUnconsumed);
        // Only scroll the child left unconsumed moves the content; consumed scroll is ignored
        // here.
        if (getOrientation() == LinearLayout.VERTICAL) {
            applyNestedOffset(dyUnconsumed);
        } else {
            applyNestedOffset(dxUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts nested scrolls only on this layout's axis, so a vertical layout ignores
        // horizontal-only scrolling.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        GbaLog.debug(TAG, "onStopNestedScroll");
        nestedHelper.onStopNestedScroll(0);
    }

    /**
     * The four edge setters feed the checks in moveContent. They take effect on the next offset
     * and do not move content that is already pulled.
     */
    public void setBottomOverScrollEnable(boolean value) {
        bottomOverScrollEnabled = value;
    }

    public void setDisallowInterceptEnable(boolean value) {
        GbaLog.debug(TAG, "setDisalowInterceptEnable, enable = " + value);
        disallowInterceptEnabled = value;
    }

    public void setLeftOverScrollEnable(boolean value) {
        leftOverScrollEnabled = value;
    }

    public void setRightOverScrollEnable(boolean value) {
        rightOverScrollEnabled = value;
    }

    public void setTopOverScrollEnable(boolean value) {
        topOverScrollEnabled = value;
    }

    /**
     * Takes effect from the next event; turning it off mid-gesture means the up event never
     * reaches animateBack.
     */
    public void setTouchEnable(boolean value) {
        touchEnabled = value;
    }
}
