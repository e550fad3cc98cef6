/*
 * Nested-scroll parent built on the spring-kit NestedScrollLayout. The untyped callbacks are
 * routed into the typed ones with TYPE_TOUCH. Touch scroll that a child leaves unconsumed along
 * the layout's orientation goes to dampScroll, and pre-scroll is handed to preScrollConsume. When
 * the nested scroll stops with the layout displaced (moveDistance not zero), overScroller springs
 * it back to zero. Flings are consumed while the layout is displaced or overScrolling. The
 * inherited moveDistance, overScrolling and nestedScrollHelper are the state these callbacks
 * share.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import debug.DebugLogger;
import app.sybenix.SybeNixLog;
import nestedscroll.ConsumingNestedScrollParent;
import nestedscroll.TypedNestedScrollParent;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class NestedScrollLayout3 extends NestedScrollLayout implements ConsumingNestedScrollParent, TypedNestedScrollParent {

    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Returning true consumes the fling, so the child does not fling while the layout is still
     * displaced or springing back. Otherwise the result is always false and the child flings as
     * usual. The edge flags only decide whether startFling also runs: for example, a vertical
     * fling with velocityY 800 while bottomOverScrollEnabled is false skips startFling.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        DebugLogger.log(new StringBuilder().append("onNestedPreFling, velocityX = ").append(velocityX).append(", velocityY = ")
                .append(velocityY).append(", moveDistance = "), moveDistance, "NestedScrollLayout");
        if (moveDistance != 0 || overScrolling) {
            return true;
        }
        if (getOrientation() == RecyclerView.VERTICAL) {
            //bottomOverScrollEnabled为true，则允许下滑过度，即当velocityY>0时也返回false；
            //同理，topOverScrollEnabled为true，允许上滑过度，即当velocityY<0时也返回false；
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

        startFling(velocityX, velocityY);
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    /**
     * The legacy five-argument callback forwards the event as a touch scroll. It passes the
     * inherited scrollOffset array as the consumed argument, and the seven-argument overload never
     * writes to it.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH, scrollOffset);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScrollType(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAcceptedFlags(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScrollType(target, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Only touch scrolls move the layout: the leftover delta along the orientation goes to
     * dampScroll, e.g. a dyUnconsumed of -40 when a vertical child is already at its top.
     * Leftovers from non-touch scrolls are ignored, and consumed is left untouched.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        DebugLogger.log(new StringBuilder().append("onNestedScroll type = ").append(type).append(", dyConsumed = ").append(dyConsumed)
                .append(", dyUnconsumed = "), dyUnconsumed, "NestedScrollLayout");
        if (type == ViewCompat.TYPE_TOUCH) {
            if (getOrientation() == RecyclerView.VERTICAL) {
                dampScroll(dyUnconsumed);
            } else {
                dampScroll(dxUnconsumed);
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, scrollOffset);
    }

    /**
     * The helper's state is released first. Then, if the layout was left displaced, it is marked
     * overScrolling and springs from the truncated moveDistance back to 0 (12.7 starts from 12).
     * postInvalidateOnAnimation schedules the frame that lets the spring advance.
     */
    public void onStopNestedScrollType(View target, int type) {
        DebugLogger.log(StringBuilderUtils.newBuilder("onStopNestedScroll, mMoveDistance = "), moveDistance, "NestedScrollLayout");
        nestedScrollHelper.onStopNestedScroll(type);

        if (moveDistance != 0) {
            overScrolling = true;
            if (getOrientation() == RecyclerView.VERTICAL) {
                overScroller.springBackY((int) moveDistance, 0, 0);
            } else {
                overScroller.springBackX((int) moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Accepts a nested scroll only if axes contains the axis of the layout's orientation. type is
     * not consulted, so touch and non-touch scrolls are treated alike; for example,
     * SCROLL_AXIS_VERTICAL alone is refused by a horizontal layout.
     */
    public boolean onStartNestedScrollType(View child, View target, int axes, int type) {
        SybeNixLog.verbose("NestedScrollLayout", "onStartNestedScroll2");
        boolean isSupport = false;
        if (getOrientation() == RecyclerView.VERTICAL) {
            isSupport = ((axes & SCROLL_AXIS_VERTICAL) != 0) ? true : false;
        } else {
            isSupport = ((axes & SCROLL_AXIS_HORIZONTAL) != 0) ? true : false;
        }
        return isSupport;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        DebugLogger.log(new StringBuilder().append("onNestedPreScroll , type = ").append(type).append(", dy = ").append(dy)
                .append(", mMoveDistance = "), moveDistance, "NestedScrollLayout");
        preScrollConsume(dx, dy, consumed);
    }

    /**
     * Runs the superclass's three-argument acceptance, then records the scroll in
     * nestedScrollHelper, whose axes getNestedScrollAxes reports.
     */
    public void onNestedScrollAcceptedFlags(View child, View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes);
        SybeNixLog.verbose("NestedScrollLayout", "onNestedScrollAccepted");
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }
}
