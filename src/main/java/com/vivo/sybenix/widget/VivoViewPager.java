/*
 * ViewPager that lets the first, last or only page be dragged past its edge with a damped pull and
 * springs back on release. On a move at an end page it shifts the whole view with layout(), first
 * recording its home bounds in originalRect. On release it snaps the layout home and replays the
 * distance as translationX through a FlywheelOverScroller stepped by a ValueAnimator.
 * PageChangeListener keeps scrollOffset current, and onTouchEvent consumes moves only while the
 * view is displaced and that offset is 0.
 */
package com.vivo.sybenix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.app.ScrollUtils;
import androidx.viewpager.widget.ViewPager;

import app.sybenix.SybeNixLog;
import overscroll.FlywheelOverScroller;

@Deprecated

public class VivoViewPager extends ViewPager {
    public static final int DEFAULT_PAGE_INDEX = 0;

    private int initialMotionX;
    private int lastMotionX;
    private int currentPageIndex = DEFAULT_PAGE_INDEX;
    private int touchSlop;
    FlywheelOverScroller springScroller;
    private ValueAnimator springAnimator;
    private boolean isBeingDragged;
    boolean isAnimating = false;
    private boolean isOverscrolling = false;
    /**
     * False while a drag has shifted the view away from originalRect. It is set back to true when
     * the view is snapped home or the drag is on an inner page.
     */
    private boolean canSpringBack = true;
    private int activePointerId;
    /**
     * Both are set to the screen width. calculateDamping divides the displacement by them, and a
     * value of 0 disables the pull.
     */
    private int leftEdgeDistance;
    private int rightEdgeDistance;
    /**
     * Home bounds of the view, captured on the first damped move; empty means no displacement is
     * pending.
     */
    private Rect originalRect;
    private float dampingCoefficient;
    private float dampingExponent;
    private float dampingScale;
    private float dampingPower;
    float scrollOffset = -1;

    public VivoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalRect = new Rect();
        touchSlop = 2; // 2dp
        // Converts 2dp to pixels with rounding, e.g. density 3.0 gives (int)(6 + 0.5) = 6.
        touchSlop = (int)(touchSlop * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        dampingCoefficient = 2.5f;
        dampingExponent = 1.0f;
        dampingScale = 1.0f;
        dampingPower = 1.2f;
        springAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        ScrollUtils.getScreenHeight(this.getContext());
        leftEdgeDistance = ScrollUtils.getScreenWidth(this.getContext());
        rightEdgeDistance = leftEdgeDistance;
        addOnPageChangeListener(pageChangeListener);
    }

    /**
     * A positive (rightward) move uses leftEdgeDistance, any other uses rightEdgeDistance. With
     * ratio = |left − home left| / edge distance, damping = 2.5·ratio + (1 + ratio)^1.2, and the
     * move is divided by it and truncated. For example, width 1080, displacement 108 and movex 30
     * give ratio 0.1, damping ≈ 0.25 + 1.121 = 1.371, and a result of 21. At home the damping is
     * 1. While originalRect is empty its left is 0, so ratio measures getLeft() itself.
     */
    private float calculateDamping(float movex) {
        float edgeDistance = 0.0f;
        if (movex > 0) {
            edgeDistance = leftEdgeDistance;
        } else {
            edgeDistance = rightEdgeDistance;
        }

        if (edgeDistance == 0.0f) {
            return 0.0f;
        }

        float ratio = Math.abs(getLeft() - originalRect.left) / edgeDistance;
        float a = (float)Math.pow(1 + ratio, dampingPower);
        float b = (float)Math.pow(ratio, dampingExponent);
        float damping = dampingCoefficient * b + dampingScale * a;
        return (int)(movex / damping);
    }

    private  OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    private ValueAnimator.AnimatorUpdateListener springUpdateListener = new SpringUpdateListener(this);

    /**
     * Clears isAnimating and removes the listener before end(), so the final frame that end()
     * delivers is not applied as a translation.
     */
    final void endSpringAnimator() {
        if (isAnimating) {
            SybeNixLog.verbose("VivoViewPager", "endAnimator");
            isAnimating = false;
            springAnimator.removeUpdateListener(springUpdateListener);
            springAnimator.end();
        }
    }

    /**
     * Home bounds are recorded only once per displacement, so later moves keep the same reference.
     * The view then shifts by the damped dx, truncated to whole pixels.
     */
    private void moveContent(float dx) {
        if (originalRect.isEmpty()) {
            originalRect.set(getLeft(), getTop(), getRight(), getBottom());
        }
        canSpringBack = false;

        float damping = calculateDamping(dx);
        int offset = (int)damping;

        layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
    }

    /**
     * From ACTION_DOWN on, isBeingDragged makes this return true, so the rest of the gesture comes
     * to onTouchEvent; the flag is reset only on up or cancel there.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        SybeNixLog.verbose("VivoViewPager", "onInterceptTouchEvent action=" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                SybeNixLog.verbose("VivoViewPager", "onInterceptTouchEvent ACTION_DOWN");
                activePointerId = ev.getPointerId(0);
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                lastMotionX = x;
                initialMotionX = lastMotionX;
                currentPageIndex = getCurrentItem();
                isBeingDragged = true;
                break;
        }
        return super.onInterceptTouchEvent(ev) || isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer is missing from this event, tracking falls back to index
                // 0 and adopts that pointer as active.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                final int index;
                if (pointerIndex == -1) {
                    index = 0;
                    activePointerId = ev.getPointerId(index);
                } else {
                    index = pointerIndex;
                }
                final int tempx = (int) ev.getX(index);
                float dx = tempx - lastMotionX;
                lastMotionX = tempx;

                // offset is this event's damped move, so the slop checks below apply per event,
                // not to the whole drag. viewpagerx is the signed total drag since down.
                float damping = calculateDamping(dx);
                int offset = (int)damping;
                int viewpagerx = lastMotionX - initialMotionX;

                // Single page: a pull in either direction displaces the view, and once displaced,
                // moves below the slop still follow the finger one to one.
                if (getAdapter().getCount() == 1) {
                    if (!isOverscrolling) {
                        SybeNixLog.verbose("VivoViewPager", "Single Page");
                    }

                    // When scrolling a single page, wait for offset to exceed
                    // this.touchSlop value before overscrolling
                    if (offset > this.touchSlop || offset < (-1)*this.touchSlop) {
                        moveContent(dx);
                        isOverscrolling = true;
                    }  else if (!canSpringBack) {
                        isOverscrolling = true;
                        if (getLeft() + dx != originalRect.left) {
                            layout(getLeft() + (int)dx, getTop(), getRight() + (int)dx, getBottom());
                        }
                    }
                } else if (this.currentPageIndex == DEFAULT_PAGE_INDEX || this.currentPageIndex == getAdapter().getCount() - 1) {
                    if (this.currentPageIndex == DEFAULT_PAGE_INDEX) {
                        if (!isOverscrolling) {
                            SybeNixLog.verbose("VivoViewPager", "First Page");
                        }

                        // First page: only a rightward pull with a non-negative total drag starts
                        // the overscroll. Once displaced, the view tracks the finger undamped, and
                        // a move that would carry it left of home snaps it to home and ends the
                        // displacement.
                        if (offset > this.touchSlop && viewpagerx >= 0) {
                            moveContent(dx);
                            isOverscrolling = true;
                        } else if (!canSpringBack) {
                            isOverscrolling = true;
                            if (getLeft() + dx < originalRect.left) {
                                layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                                canSpringBack = true;
                            } else {
                                layout(getLeft() + (int) dx, getTop(), getRight() + (int) dx, getBottom());
                            }
                        }
                    } else { // last page
                        if (!isOverscrolling) {
                            SybeNixLog.verbose("VivoViewPager", "Last Page");
                        }

                        // The last page mirrors the first: only leftward pulls count, and a move
                        // that would carry the right edge past home snaps the view back.
                        if (offset < (-1) * this.touchSlop && viewpagerx <= 0) {
                            moveContent(dx);
                            isOverscrolling = true;
                        } else if (!canSpringBack) {
                            isOverscrolling = true;
                            if (getRight() + dx > originalRect.right) {
                                layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                                canSpringBack = true;
                            } else {
                                layout(getLeft() + (int) dx, getTop(), getRight() + (int) dx, getBottom());
                            }
                        }
                    }
                } else {
                    if (!isOverscrolling) {
                        SybeNixLog.verbose("VivoViewPager", "Else Page");
                    }

                    // When viewpager scrolls an inner page, this viewpager must
                    // not allow overscroll
                    canSpringBack = true;
                }

                // While displaced at a page offset of exactly 0, the move is consumed here so
                // ViewPager does not page as well; otherwise it falls through to the superclass.
                if (isOverscrolling && scrollOffset == 0.0f && !canSpringBack) {
                    return true;
                }

                break;
            }
            // The new pointer takes over, and lastMotionX is reset to it so the next dx does not
            // jump; initialMotionX keeps the original down position.
            case MotionEvent.ACTION_POINTER_DOWN: {

                SybeNixLog.verbose("VivoViewPager", "onInterceptTouchEvent ACTION_POINTER_DOWN");
                final int index = ev.getActionIndex();
                final int id = ev.getPointerId(index);
                final int x = (int) ev.getX(index);
                final int y = (int) ev.getY(index);
                lastMotionX = x;
                activePointerId = id;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // When the active pointer lifts, tracking switches to index 1 if it was index 0,
                // else to index 0, again resetting lastMotionX to avoid a jump.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastMotionX = (int) ev.getX(newPointerIndex);
                    final int y = (int) ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isOverscrolling = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                isBeingDragged = false;

                // Only a gesture that displaced the view springs back. Any running spring is ended
                // first. springBackX reads the displacement before layout() snaps the view home: a
                // view left 120 px from home is laid out at home and animated from translationX
                // 120 toward 0. Clearing originalRect lets the next drag record fresh bounds.
                if (!originalRect.isEmpty()) {
                    SybeNixLog.verbose("VivoViewPager", "doSpringBack");
                    endSpringAnimator();
                    isAnimating = true;
                    springScroller = new FlywheelOverScroller(this.getContext());
                    springAnimator.setDuration(1500);
                    springScroller.springBackX(getLeft() - originalRect.left, 0, 0);
                    springAnimator.addUpdateListener(springUpdateListener);
                    springAnimator.start();
                    layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    originalRect.setEmpty();
                    canSpringBack = true;
                }

                break;
        }
        return super.onTouchEvent(ev);
    }
}
