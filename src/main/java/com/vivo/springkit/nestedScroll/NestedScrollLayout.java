/*
 * Gives elastic overscroll to one scrolling child, a RecyclerView, NestedScrollView or ViewPager2
 * found at inflation, by translating that child along the layout's orientation once it can scroll
 * no further. As a nested-scroll parent it damps the child's unconsumed scroll into a translation
 * (onNestedScroll, dampScroll, transContent) and takes that translation back first when the scroll
 * reverses (preScrollConsume). On release, onStopNestedScroll springs the child back, while
 * onNestedPreFling starts a parallel fling that computeScroll polls to detect the edge and switch
 * to a spring (overScroll, then springScroll). moveDistance, overScrolling and lastScrollX/Y are
 * shared by all these paths. onFinishInflate must run before any touch or scroll, because it sets
 * scrollChild and overScroller.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.core.app.ScrollUtils;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.particles.ColorInterpolator;
import app.overscroll.OverScrollListener;
import app.sybenix.SybeNixLog;

import overscroll.FlywheelOverScroller;

import com.vivo.springkit.R;

import java.util.ArrayList;
import java.util.List;

import nested.NestedParentHelper;

import debug.DebugLogger;

public class NestedScrollLayout extends LinearLayout {

    private static final String TAG = "NestedScrollLayout";

    /**
     * With the default of -1, dampScroll moves the child against the sign of the unconsumed delta,
     * so a negative dyUnconsumed gives a positive translation.
     */
    private static final float SCROLL_FACTOR_DEFAULT = -1.0f;

    private float mScrollFactor = SCROLL_FACTOR_DEFAULT;

    private OverScrollListener nestedListener;

    /**
     * Current translation of scrollChild, written only by transContent; 0 means at rest, and its
     * sign tells which side is stretched.
     */
    protected float moveDistance;

    /**
     * Limits in effect, set by updateMaxPullDistances and the side setters; 0 when that side is
     * off, which makes dampScroll ignore deltas toward it.
     */
    private int maxPullDownDistance;
    private int maxPullUpDistance;
    private int maxPullLeftDistance;
    private int maxPullRightDistance;

    /**
     * Values set by the caller; 0 or less falls back to the screen height or width.
     */
    private int userMaxPullDownDistance;
    private int userMaxPullUpDistance;
    private int userMaxPullLeftDistance;
    private int userMaxPullRightDistance;

    /**
     * Drives both the tracking fling from startFling and the spring-back animations; created in
     * onFinishInflate if still null.
     */
    protected FlywheelOverScroller overScroller;

    /**
     * Scroller position at the previous frame, used by computeScroll to get per-frame offsets;
     * startFling resets it to 0 because every fling starts at 0.
     */
    private int lastScrollX;
    private int lastScrollY;

    /**
     * True while a spring animation owns the translation; set by overScroll and
     * onStopNestedScroll, cleared by computeScroll when the scroller finishes.
     */
    protected boolean overScrolling = false;

    protected boolean topOverScrollEnabled = true;

    protected boolean bottomOverScrollEnabled = true;

    protected boolean leftOverScrollEnabled = true;

    protected boolean rightOverScrollEnabled = true;

    /**
     * Raw screen coordinates of ACTION_DOWN, so move distances are unaffected by where this layout
     * sits.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * Direction checks for parent interception run on the first three move events, then stop once
     * moveCount passes 2.
     */
    private boolean gestureDecided = false;
    private int moveCount = 0;

    private boolean touchEnabled = true;
    private boolean disallowIntercept = false;

    /**
     * Extra ancestors that get the same disallow-intercept request as the direct parent.
     */
    private final List<ViewParent> parentList = new ArrayList<>();

    /**
     * Set on ACTION_DOWN so the first move stops any running fling or spring, letting the finger
     * catch the content mid-animation.
     */
    private boolean flingStopPending = false;

    /**
     * Scales the velocity that overScroll passes to the spring-back.
     */
    private float velocityMultiplier = 1.0f;

    /**
     * In pager mode overScroll takes the value of its v() call in place of the scroller's
     * velocity.
     */
    private PagerSnapHelper pagerSnapHelper;

    /**
     * Terms of the dampScroll divisor (1+x)^factorPow * fix + zoom * x^pow, where x =
     * |moveDistance| / limit; resistance grows as the pull grows.
     */
    private float dampCoeffZoom = 2.5f;
    private float dampCoeffPow = 1.0f;
    private float dampCoeffFix = 1.0f;
    private float dampCoeffFactorPow = 1.2f;

    /**
     * -1 means no child chosen yet; onFinishInflate then picks one and stores the view in
     * scrollChild.
     */
    private View scrollChild;
    private int scrollChildIndex = -1;


    public FlywheelOverScroller getOverScroller() {
        return overScroller;
    }

    protected final int[] scrollOffset = new int[2];

    /**
     * Set when the chosen child is a ViewPager2 or through setIsViewPager; switches spring-back to
     * waterBack calls, applies the bounce config, and moves the scroll listener to the pager's
     * first inner child.
     */
    private boolean isViewPager = false;

    /**
     * Passed to setBounceConfig, which happens only in pager mode.
     */
    private float springFriction = 30f;
    private float springTension = 250f;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Forwards scroll changes of the chosen child to nestedListener. It needs both the index and
     * the listener, and it is called from onFinishInflate and setNestedListener, so whichever of
     * the two runs last does the binding.
     */
    private void bindScrollListener() {
        if (scrollChildIndex >= 0 && nestedListener != null) {
            View child = getChildAt(scrollChildIndex);
            if (child != null) {
                View view = child;
                if (isViewPager) {
                    // In pager mode the listener goes on child 0 of the pager, which requires the
                    // pager to be a ViewGroup.
                    view = ((ViewGroup) child).getChildAt(0);
                }
                // setOnScrollChangeListener replaces any listener already set on that view.
                view.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        nestedListener.onViewScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));
            }
        }
    }

    /**
     * Uses the scroller's absolute position as the new translation, so the spring's path and
     * transContent's limits decide where the child goes.
     */
    private void springScroll(float distance) {
        SybeNixLog.verbose(TAG, "onSpringScroll:" + distance);
        transContent(distance);
    }

    // orientation: 0 = down, 1 = up, 2 = right, 3 = left
    private void overScroll(int orientation, int nowY) {
        // Called when a tracking fling reaches the child's edge. It restarts the scroller as a
        // spring from 0 using the fling's velocity and sets overScrolling, so later computeScroll
        // frames go to springScroll.
        SybeNixLog.verbose(TAG, "overScroll, orientation = " + orientation + ", offset = " + nowY);
        overScrolling = true;
        SybeNixLog.verbose(TAG,  "doSpringBack orientation=" + orientation + " , offset = " + (float) nowY);
        // Horizontal and not in pager mode, only orientations 2 and 3 start a spring; any other
        // value leaves the scroller as it is.
        if (getOrientation() == HORIZONTAL) {
            int velocityX = (int) overScroller.getCurrentVelocityX();
            if (isViewPager && pagerSnapHelper != null) {
                velocityX = (int) pagerSnapHelper.v();
            }
            // Example: a velocity of 2000 with a multiplier of 0.5 becomes 1000, and it is negated
            // when handed to boundBackX.
            velocityX = (int) (velocityX * velocityMultiplier);
            SybeNixLog.verbose(TAG,  "doSpringBack velocityX=" + velocityX);
            if (isViewPager) {
                overScroller.waterBackX(0, 0, (int) -velocityX);
            } else {
                if (orientation == 3) {
                    overScroller.boundBackX(0, 0, (int) -velocityX);
                } else if (orientation == 2) {
                    overScroller.boundBackX(0, 0, (int) -velocityX);
                }
            }
        } else if (getOrientation() == VERTICAL) {
            int velocityY = (int) overScroller.getCurrentVelocityY();
            if (isViewPager && pagerSnapHelper != null) {
                // The vertical pager path negates the helper's value, which the horizontal path
                // does not.
                velocityY = (int) -pagerSnapHelper.v();
            }
            velocityY = (int) (velocityY * velocityMultiplier);
            SybeNixLog.verbose(TAG,  "doSpringBack velocityX=" + velocityY);
            if (isViewPager) {
                overScroller.waterBackY(0, 0, (int) -velocityY);
            } else {
                if (orientation == 1) {
                    overScroller.boundBackY(0, 0, (int) -velocityY);
                } else if (orientation == 0) {
                    overScroller.boundBackY(0, 0, (int) -velocityY);
                }
            }
        }
        // Schedules the next frame so computeScroll keeps reading the scroller.
        postInvalidateOnAnimation();
    }


    /**
     * Starts a fling from 0 that is unbounded on the layout's axis and fixed at 0 on the other. It
     * only tracks motion; computeScroll reads its per-frame deltas to learn when the child hits an
     * edge.
     */
    protected void startFling(float velocityX, float velocityY) {
        if (getOrientation() == VERTICAL) {
            lastScrollY = 0;
            overScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else if (getOrientation() == HORIZONTAL) {
            lastScrollX = 0;
            overScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        // invalidate leads to computeScroll on the next draw.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The order matters: computeScrollOffset is called only while the scroller is running.
        // Once the scroller is done, overScrolling is cleared so the next fling can trigger
        // overScroll again.
        if (overScroller == null || overScroller.isFinished() || !overScroller.computeScrollOffset()) {
            overScrolling = false;
        } else {
            if (getOrientation() == VERTICAL) {
                int nowY = overScroller.getCurrY();
                // Example: getCurrY of 120 after 100 gives offsetY 20; positive offsets test the
                // lower edge and negative ones the upper edge.
                int offsetY = nowY - lastScrollY;
                lastScrollY = nowY;
                //拉手势
                if (!overScrolling && offsetY < 0 && moveDistance >= 0 && !ScrollUtils.canScrollUp(scrollChild)) {
                    // Taken when the fling heads negative, the child is not stretched the other
                    // way, and ScrollUtils.canScrollUp(scrollChild) is false; the frame's offset
                    // serves only for logging.
                    SybeNixLog.verbose(TAG,  "ORIENTATION_DOWN overScroll");
                    overScroll(0, offsetY);
                } else if (!overScrolling && offsetY > 0 && moveDistance <= 0 && !ScrollUtils.canScrollDown(scrollChild)) {
                    SybeNixLog.verbose(TAG,  "ORIENTATION_UP overScroll");
                    overScroll(1, offsetY);
                } else if (overScrolling) {
                    // During a spring, the scroller's position itself becomes the translation.
                    springScroll(nowY);
                }
            } else {
                int nowX = overScroller.getCurrX();
                int offsetX = nowX - lastScrollX;
                lastScrollX = nowX;
                if (!overScrolling && offsetX < 0 && moveDistance >= 0 && !ScrollUtils.canScrollLeft(scrollChild)) {
                    SybeNixLog.verbose(TAG,  "ORIENTATION_RIGHT overScroll");
                    overScroll(2, offsetX);
                } else if (!overScrolling && offsetX > 0 && moveDistance <= 0 && !ScrollUtils.canScrollRight(scrollChild)) {
                    SybeNixLog.verbose(TAG,  "ORIENTATION_LEFT overScroll");
                    overScroll(3, offsetX);
                } else if (overScrolling) {
                    SybeNixLog.verbose(TAG, "currX=" + nowX);
                    springScroll(nowX);
                }
            }
            // Keeps frames coming until the scroller finishes.
            invalidate();
        }
    }

    /**
     * Records the axes of the accepted nested scroll; cleared in onStopNestedScroll.
     */
    protected final NestedParentHelper nestedScrollHelper = new NestedParentHelper();

    /**
     * Before the child scrolls, it gives back translation when the scroll moves toward rest and
     * adds the amount to consumed, so the child does not also scroll those pixels. Example:
     * moveDistance 40 and dy 15 give consumed 15 and a translation of 25; dy 60 gives consumed 40
     * and a translation of 0. The float moveDistance is narrowed to int by the += compound
     * assignment.
     */
    protected void preScrollConsume(int dx, int dy, int[] consumed) {
        if (getOrientation() == VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    consumed[1] += moveDistance;
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(moveDistance - dy);
                }
            }
            if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(moveDistance - dy);
                }
            }
        } else {
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(moveDistance - dx);
                }
            }
            if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(moveDistance - dx);
                }
            }
        }
    }

    /**
     * Null entries are skipped.
     */
    private void requestParentsDisallowIntercept(boolean disallow) {
        for (ViewParent parent : parentList) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touch is off, the event is reported as handled and never reaches the children or
        // onTouchEvent.
        if (!touchEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the per-gesture state; touchOutsideChild is set later by onTouchEvent for
                // this same down.
                flingStopPending = true;
                moveCount = 0;
                gestureDecided = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops only a running scroller; moveDistance keeps its value, so the drag
                // continues from the current stretch.
                if (flingStopPending) {
                    if (overScroller != null && !overScroller.isFinished()) {
                        overScroller.stopScrollers();
                    }
                    flingStopPending = false;
                }
                float distanceX = ev.getRawX() - downX;
                float distanceY = ev.getRawY() - downY;
                // For a drag that began outside the child, the translation follows the raw
                // vertical finger distance one to one, with no damping, whatever the orientation.
                if (touchOutsideChild) {
                    transContent(distanceY);
                }
                // Example in a horizontal layout: dx 12, dy 5 asks parents not to intercept; dx 3,
                // dy 9 lets them intercept again. Ties go to horizontal (>=), while the vertical
                // test is strict.
                if (!gestureDecided && disallowIntercept) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                            // 方向匹配时，请求父布局不拦截
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestParentsDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestParentsDisallowIntercept(false);
                        }
                    } else {
                        if (Math.abs(distanceX) < Math.abs(distanceY)) {
                            // 方向匹配时，请求父布局不拦截
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestParentsDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestParentsDisallowIntercept(false);
                        }
                    }
                }
                moveCount++;
                if (moveCount > 2) {
                    gestureDecided = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Hands interception back to the ancestors when the gesture ends.
                if (disallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestParentsDisallowIntercept(false);
                }
                // No nested scroll ran for an outside-child drag, so the spring-back is started
                // here directly.
                if (touchOutsideChild) {
                    onStopNestedScroll(scrollChild);
                }
                touchOutsideChild = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Turns an unconsumed delta into a smaller step of translation. Example with defaults and
     * moveDistance 0: x=0 gives divisor 1, so delta -30 yields t=-30 and a translation of 30. At
     * half the limit (x=0.5) the divisor is about 1.627 + 1.25 = 2.877, so delta 30 yields t=10.
     */
    protected void dampScroll(float delta) {
        if (delta == 0f) {
            return;
        }

        float maxDist = 0f;
        // Positive deltas use the up or right limit, negative ones the down or left limit.
        if (getOrientation() == VERTICAL) {
            if (delta > 0) {
                maxDist = maxPullUpDistance;
            } else {
                maxDist = maxPullDownDistance;
            }
        } else {
            if (delta > 0) {
                maxDist = maxPullRightDistance;
            } else {
                maxDist = maxPullLeftDistance;
            }
        }
        // A zero limit means that side is off; returning here also avoids dividing by zero.
        if (maxDist == 0f) {
            return;
        }
        float x = Math.abs(moveDistance) / maxDist;
        float xFactorFix = (float) Math.pow(1 + x, dampCoeffFactorPow);
        float xPow = dampCoeffZoom * (float) Math.pow(x, dampCoeffPow);
        float divisor = xFactorFix * dampCoeffFix + xPow;
        // The int cast truncates toward zero, so once the divisor exceeds |delta| the step is 0
        // and the stretch stops growing; delta 2 with divisor 2.877 gives 0.
        int t = (int) (delta / divisor);
        transContent(moveDistance + t * mScrollFactor);
    }

    public float getScrollFactor() {
        return mScrollFactor;
    }

    public float getSpringFriction() {
        return springFriction;
    }

    public float getSpringTension() {
        return springTension;
    }

    public int getUserMaxPullDownDistance() {
        return userMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return userMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return userMaxPullRightDistance;
    }

    public int getUserMaxPullUpDistance() {
        return userMaxPullUpDistance;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    /**
     * Outside pager mode the values are only stored; onFinishInflate applies them when it creates
     * the scroller for a pager.
     */
    private void updateSpringParams() {
        if (isViewPager && overScroller != null) {
            overScroller.setBounceConfig(springTension, springFriction);
        }
    }

    /**
     * Rebuilds all four limits from the user values or the screen size, and sets each to 0 when
     * its side is off. The user left value sets the right limit and the user right value sets the
     * left limit.
     */
    private void updateMaxPullDistances() {
        if (userMaxPullDownDistance > 0) {
            maxPullDownDistance = topOverScrollEnabled ? userMaxPullDownDistance : 0;
        } else {
            maxPullDownDistance = topOverScrollEnabled ? ScrollUtils.getScreenHeight(getContext()) : 0;
        }
        if (userMaxPullUpDistance > 0) {
            maxPullUpDistance = bottomOverScrollEnabled ? userMaxPullUpDistance : 0;
        } else {
            maxPullUpDistance = bottomOverScrollEnabled ? ScrollUtils.getScreenHeight(getContext()) : 0;
        }
        if (userMaxPullLeftDistance > 0) {
            maxPullRightDistance = rightOverScrollEnabled ? userMaxPullLeftDistance : 0;
        } else {
            maxPullRightDistance = rightOverScrollEnabled ? ScrollUtils.getScreenWidth(getContext()) : 0;
        }
        if (userMaxPullRightDistance > 0) {
            maxPullLeftDistance = leftOverScrollEnabled ? userMaxPullRightDistance : 0;
        } else {
            maxPullLeftDistance = leftOverScrollEnabled ? ScrollUtils.getScreenWidth(getContext()) : 0;
        }
    }

    /**
     * The only place that sets moveDistance and the child's translation. Out-of-range values are
     * dropped, not clamped. Positive d is dropped when either left or top is off, negative d when
     * either right or bottom is off, whatever the orientation.
     */
    private void transContent(float d) {
        DebugLogger.log(new StringBuilder().append("transContent : distance = ").append(d).append(" mMaxPullDownDistance = ")
                .append(maxPullDownDistance).append(" mMaxPullUpDistance = "), maxPullUpDistance, TAG);
        if (d > 0 && (!leftOverScrollEnabled || !topOverScrollEnabled)) {
            return;
        }
        if (d < 0 && (!rightOverScrollEnabled || !bottomOverScrollEnabled)) {
            return;
        }
        // 防止移动过远
        if (getOrientation() == VERTICAL) {
            // Past the larger limit of the axis the call is ignored and the previous moveDistance
            // stays.
            if (Math.abs(d) > Math.max(maxPullDownDistance, maxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(d) > Math.max(maxPullRightDistance, maxPullLeftDistance)) {
                return;
            }
        }
        // moveDistance is stored even when there is no child to move.
        moveDistance = d;
        if (scrollChild != null) {
            if (getOrientation() == VERTICAL) {
                scrollChild.setTranslationY(moveDistance);
            } else {
                scrollChild.setTranslationX(moveDistance);
            }
            if (nestedListener != null) {
                // The listener gets each accepted translation.
                nestedListener.onStretch(moveDistance);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running fling or spring so it does not keep driving the child after detach.
        if (overScroller != null && !overScroller.isFinished()) {
            overScroller.stopScrollers();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Check child index
        if (scrollChildIndex == -1) {
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                SybeNixLog.verbose(TAG, i + " = " + child.getClass());
                if (child instanceof RecyclerView || child instanceof NestedScrollView) {
                    scrollChildIndex =  i;
                    break;
                } else {
                    try {
                        if (Class.forName("androidx.viewpager2.widget.ViewPager2").isInstance(child)) {
                            isViewPager = true;
                            scrollChildIndex = i;
                            break;
                        }
                    } catch (ClassNotFoundException ignored) {
                    }
                    scrollChildIndex = 0;
                }
            }
        }
        SybeNixLog.verbose(TAG, StringBuilderUtils.newBuilder("Is ViewPager?= ").append(isViewPager).toString());

        // With no children the index stays -1, getChildAt returns null and inflation fails here.
        scrollChild = getChildAt(scrollChildIndex);
        if (scrollChild == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }

        if (overScroller == null) {
            // Smoothing is turned off on the new scroller.
            overScroller = new FlywheelOverScroller(getContext());
            overScroller.setSmoothEnabled(false);
            if (isViewPager) {
                overScroller.setBounceConfig(springTension, springFriction);
            }
        }

        // Runs after child selection because bindScrollListener needs scrollChildIndex.
        updateMaxPullDistances();
        bindScrollListener();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only scrollChild is laid out, at the padding plus its margins; this requires margin
        // layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollChild.getLayoutParams();
        scrollChild.layout(
                getPaddingLeft() + lp.leftMargin,
                getPaddingTop() + lp.topMargin,
                getPaddingLeft() + lp.leftMargin + scrollChild.getMeasuredWidth(),
                getPaddingTop() + lp.topMargin + scrollChild.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal pass, every child is measured again against the full specs with no used
        // space, so each may take the layout's whole size instead of sharing it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A true return takes the fling from the child. At rest, a fling toward a disabled side
        // returns false without a tracking fling. During a spring, or a fling toward the side
        // already stretched, the fling is taken. Otherwise a tracking fling starts and false lets
        // the child fling as well.
        DebugLogger.log(new StringBuilder().append("onNestedPreFling, velocityX = ").append(velocityX)
                .append(", velocityY = ").append(velocityY).append(", moveDistance = "), moveDistance, TAG);

        if (moveDistance == 0) {
            if (getOrientation() == VERTICAL) {
                if (!topOverScrollEnabled && velocityY < 0) {
                    return false;
                }
                if (!bottomOverScrollEnabled && velocityY > 0) {
                    return false;
                }
            } else {
                if (!leftOverScrollEnabled && velocityX < 0) {
                    return false;
                }
                if (!rightOverScrollEnabled && velocityX > 0) {
                    return false;
                }
            }
        }
        // 如果正在over scroll，则停止本次手势事件
        if (overScrolling) {
            SybeNixLog.verbose(TAG,  "PreFling forbidden, Is over scrolling!");
            return true;
        }

        if (getOrientation() == VERTICAL) {
            // 如果滑动方式已经发生了over scroll，则不让再进行fling
            if ((velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0)) {
                SybeNixLog.verbose(TAG, "PreFling forbidden!");
                return true;
            }
        } else {
            // 如果滑动方式已经发生了over scroll，则不让再进行fling
            if ((velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                SybeNixLog.verbose(TAG, "PreFling forbidden!");
                return true;
            }
        }

        startFling(velocityX, velocityY);
        return false;
    }

    /**
     * 先将scroll的距离消耗掉
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Runs before the child scrolls, so the stretch is given back before the child moves.
        preScrollConsume(dx, dy, consumed);
    }

    /**
     * Set by onTouchEvent when ACTION_DOWN misses the child; dispatchTouchEvent clears it on up or
     * cancel.
     */
    protected boolean touchOutsideChild = false;

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only the leftover scroll the child could not use is damped into a translation.
        SybeNixLog.verbose(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        if (getOrientation() == VERTICAL) {
            dampScroll(dyUnconsumed);
        } else {
            dampScroll(dxUnconsumed);
        }
    }

    /**
     * 在该回调记录NestedScrollingParent
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // The helper keeps the accepted axes until onStopNestedScroll.
        super.onNestedScrollAccepted(child, target, axes);
        SybeNixLog.verbose(TAG, "onNestedScrollAccepted");
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts nested scrolls only on this layout's own orientation axis.
        if (getOrientation() == VERTICAL) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        // If the child is still stretched, it springs back from moveDistance (truncated to int) to
        // 0. overScrolling is set so computeScroll routes each frame to springScroll.
        DebugLogger.log(StringBuilderUtils.newBuilder("onStopNestedScroll, mMoveDistance = "), moveDistance, TAG);
        nestedScrollHelper.onStopNestedScroll(ViewCompat.TYPE_TOUCH);
        if (moveDistance != 0) {
            overScrolling = true;
            if (getOrientation() == VERTICAL) {
                overScroller.springBackY((int) moveDistance, 0, 0);
            } else {
                overScroller.springBackX((int) moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined. It hit-tests child 0, not scrollChild, with its vertical
        // bounds shifted by the scroll. Example: bounds 0 to 800 and y 900 count as outside. The
        // return value makes this layout claim the gesture only for such touches.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            boolean isInChild = false;
            if (getChildCount() > 0) {
                final int scrollY = getScrollY();
                final View child = getChildAt(0);
                isInChild = (y >= child.getTop() - scrollY
                        && y  < (child.getBottom() - scrollY)
                        && x >= child.getLeft()
                        && x < child.getRight());
            }
            if (!isInChild) {
                touchOutsideChild = true;
            }
        }
        return touchOutsideChild;
    }

    /**
     * The limit is updated only when the flag changes, with the same fallback that
     * updateMaxPullDistances uses.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        if (enable != bottomOverScrollEnabled) {
            if (userMaxPullUpDistance > 0) {
                maxPullUpDistance = enable ? userMaxPullUpDistance : 0;
            } else {
                maxPullUpDistance = enable ? ScrollUtils.getScreenHeight(getContext()) : 0;
            }
            bottomOverScrollEnabled = enable;
        }
    }

    public void setDampCoeffFactorPow(float dampCoeffFactorPow) {
        this.dampCoeffFactorPow = dampCoeffFactorPow;
    }

    public void setDampCoeffFix(float dampCoeffFix) {
        this.dampCoeffFix = dampCoeffFix;
    }

    public void setDampCoeffPow(float dampCoeffPow) {
        this.dampCoeffPow = dampCoeffPow;
    }

    public void setDampCoeffZoom(float dampCoeffZoom) {
        this.dampCoeffZoom = dampCoeffZoom;
    }

    /**
     * Sets the same flag as setDisallowInterceptEnable.
     */
    public void setDisallowIntercept(boolean b) {
        SybeNixLog.verbose(TAG,  "setDisallowIntercept, disallow = " + b);
        disallowIntercept = b;
    }

    public void setDisallowInterceptEnable(boolean disallowInterceptEnable) {
        SybeNixLog.verbose(TAG, "setDisalowInterceptEnable, enable = " + disallowInterceptEnable);
        disallowIntercept = disallowInterceptEnable;
    }

    /**
     * Read at the next overScroll or updateSpringParams; the listener target changes only when
     * bindScrollListener runs again.
     */
    public void setIsViewPager(boolean isViewPager) {
        this.isViewPager = isViewPager;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        if (enable != leftOverScrollEnabled) {
            if (userMaxPullRightDistance > 0) {
                maxPullLeftDistance = enable ? userMaxPullRightDistance : 0;
            } else {
                maxPullLeftDistance = enable ? ScrollUtils.getScreenWidth(getContext()) : 0;
            }
            leftOverScrollEnabled = enable;
        }
    }

    /**
     * Rebinds at once if the child is already chosen.
     */
    public void setNestedListener(OverScrollListener listener) {
        this.nestedListener = listener;
        bindScrollListener();
    }

    public void setRightOverScrollEnable(boolean enable) {
        if (enable != rightOverScrollEnabled) {
            if (userMaxPullLeftDistance > 0) {
                maxPullRightDistance = enable ? userMaxPullLeftDistance : 0;
            } else {
                maxPullRightDistance = enable ? ScrollUtils.getScreenWidth(getContext()) : 0;
            }
            rightOverScrollEnabled = enable;
        }
    }

    public void setScrollFactor(float scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    /**
     * Friction comes from the ratio and the current tension, so set the tension before the ratio.
     */
    public void setSpringDampingRatio(float dampingRatio) {
        this.springFriction = (float) ColorInterpolator.scaledSqrt(dampingRatio, springTension);
        updateSpringParams();
    }

    public void setSpringFriction(float friction) {
        this.springFriction = friction;
        updateSpringParams();
    }

    /**
     * Same effect as setSpringTension.
     */
    public void setSpringStiffness(float stiffness) {
        this.springTension = (float) stiffness;
        updateSpringParams();
    }

    public void setSpringTension(float tension) {
        this.springTension = tension;
        updateSpringParams();
    }

    public void setTopOverScrollEnable(boolean enable) {
        if (enable != topOverScrollEnabled) {
            if (userMaxPullDownDistance > 0) {
                maxPullDownDistance = enable ? userMaxPullDownDistance : 0;
            } else {
                maxPullDownDistance = enable ? ScrollUtils.getScreenHeight(getContext()) : 0;
            }
            topOverScrollEnabled = enable;
        }
    }

    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    /**
     * Each user limit setter rebuilds all four limits.
     */
    public void setUserMaxPullDownDistance(int userMaxPullDownDistance) {
        this.userMaxPullDownDistance = userMaxPullDownDistance;
        updateMaxPullDistances();
    }

    public void setUserMaxPullLeftDistance(int userMaxPullLeftDistance) {
        this.userMaxPullLeftDistance = userMaxPullLeftDistance;
        updateMaxPullDistances();
    }

    public void setUserMaxPullRightDistance(int userMaxPullRightDistance) {
        this.userMaxPullRightDistance = userMaxPullRightDistance;
        updateMaxPullDistances();
    }

    public void setUserMaxPullUpDistance(int userMaxPullUpDistance) {
        this.userMaxPullUpDistance = userMaxPullUpDistance;
        updateMaxPullDistances();
    }

    public void setVelocityMultiplier(float velocityMultiplier) {
        this.velocityMultiplier = velocityMultiplier;
    }

    /**
     * Stored for overScroll to read in pager mode.
     */
    public void setVivoPagerSnapHelper(PagerSnapHelper pagerSnapHelper) {
        this.pagerSnapHelper = pagerSnapHelper;
    }

    /**
     * Enables nested scrolling and reads the two attributes. getIndex visits only the attributes
     * that are present, so absent ones keep the field defaults, and the array is always recycled.
     */
    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setNestedScrollingEnabled(true);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout,
                defStyleAttr, 0);
        try {
            int count = array.getIndexCount();
            int p;
            for (int i = 0; i < count; i++) {
                p = array.getIndex(i);
                if (p == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(array.getBoolean(p, false));
                } else if (p == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(array.getBoolean(p, true));
                }
            }
        } finally {
            array.recycle();
        }
    }
}
