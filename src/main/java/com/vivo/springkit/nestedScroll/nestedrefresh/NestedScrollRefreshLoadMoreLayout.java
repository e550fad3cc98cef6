/*
 * Hosts an optional refresh header, one scrollable content view and an optional load-more footer,
 * and pulls the header or footer into view by translating it and the content when nested scroll or
 * fling distance is left unconsumed at the content's edge. A drag runs onNestedPreScroll first,
 * which gives back any distance already pulled, and then onNestedScroll, which offers the rest to
 * ancestors and passes what remains to handleScroll to update mStatus and the translations. On
 * release, onStopNestedScroll springs mOverScroller to a rest offset and fires refresh or
 * load-more through refreshHelper and loadMoreHelper. onNestedPreFling mirrors each fling in
 * mOverScroller; computeScroll then starts an edge overfling once the content cannot scroll
 * further and routes scroller positions into handleFling. mMoveDistance and mStatus share one sign
 * convention: positive means pulled toward refresh, negative means pulled toward load more.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;


import overscroll.FlywheelOverScroller;

import app.refresh.NestedScrollLoadMoreListener;
import app.refresh.RefreshCallback;
import app.refresh.LoadMoreCallback;
import refresh.RefreshIndicator;
import app.sybenix.SybeNixLog;
import debug.DebugLogger;

import com.vivo.springkit.R;

import java.util.ArrayList;
import java.util.List;

import nestedscroll.ScrollingChildHelper;
import nestedscroll.ScrollingParentHelper;

/**
 * 支持下拉刷新、上拉加载更多的嵌套滑动布局，子View依次为刷新头部、可滑动的内容View、加载更多底部
 */
public class NestedScrollRefreshLoadMoreLayout extends LinearLayout {

    private static final String TAG = "NestedScrollRefreshLoadMoreLayout";

    /**
     * Zero mask that onStartNestedScroll compares the axis bits against.
     */
    public static final int FLAG_NONE = 0;

    /**
     * Refresh states are negative and load-more states positive, growing in magnitude from swiping
     * (1) through release (2) to in progress (3), so code can pick header or footer from the sign
     * of mStatus alone.
     */
    private static final int STATUS_REFRESHING = -3;
    private static final int STATUS_RELEASE_TO_REFRESH = -2;
    private static final int STATUS_SWIPING_TO_REFRESH = -1;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    private static final int STATUS_LOADING_MORE = 3;

    /**
     * 刷新头部View 对应layout的第一个子View
     */
    protected View headerView;

    /**
     * 可滑动的内容View 理论上只能有一个
     */
    protected View contentView;

    /**
     * 加载更多底部View 对应layout的最后一个子View
     */
    protected View footerView;

    /**
     * NestedScrollRefreshLayout 滑动只能作用于单一方向
     * mOverScrollDirection标记当前的方向 0上、1-下、2左、3右
     */
    private int mOverScrollDirection = -1;


    /**
     * Read from rl_nested_scrolling_enable and handed to mNestedScrollingChildHelper, and it also
     * decides whether onNestedPreScroll offers a drag's delta to ancestors before the content
     * scrolls.
     */
    private boolean mNestedScrollingEnabled = false;

    /**
     * Scratch array reused across dispatches; after dispatchNestedScroll, onNestedScroll adds its
     * entry for the layout's axis to the unconsumed distance.
     */
    protected int[] mParentOffsetInWindow = new int[2];

    /**
     * Scratch array passed to dispatchNestedPreScroll; after a successful dispatch its entries are
     * added to the caller's consumed array.
     */
    protected int[] mChildOffsetInWindow = new int[2];

    /**
     * 判定目前是否为过度滑动状态
     */
    private boolean mIsOverScrolling = false;

    /**
     * 是否允许触摸滑动事件，默认为允许
     */
    private boolean mTouchEnabled = true;

    /**
     * 滑动时是否请求父View不拦截事件，默认为否
     */
    private boolean mDisallowInterceptEnabled = false;

    /**
     * Each non-null entry gets the same requestDisallowInterceptTouchEvent call as the direct
     * parent, through setParentsDisallowIntercept.
     */
    private final List<ViewParent> mParentsList = new ArrayList<>();

    /**
     * rl_refresh_header_max_offset标签指定的最大刷新滑动距离
     */
    private float mRefreshHeaderMaxOffset;

    /**
     * rl_load_more_footer_max_offset标签指定的最大加载更多滑动距离，注意是负数
     */
    private float mLoadMoreFooterMaxOffset;

    /**
     * 垂直方向上，头部可以拖动
     */
    private boolean mHeaderScrollableV = true;

    /**
     * 垂直方向上，底部可以拖动
     */
    private boolean mFooterScrollableV = true;

    /**
     * 水平方向上，头部可以拖动
     */
    private boolean mHeaderScrollableH = true;

    /**
     * 水平方向上，底部可以拖动
     */
    private boolean mFooterScrollableH = true;

    /**
     * View移动的距离
     */
    protected float mMoveDistance;

    /**
     * Raw screen coordinates from ACTION_DOWN; ACTION_MOVE subtracts them to decide whether the
     * gesture runs along the layout's axis.
     */
    private float mDownRawX = 0;

    private float mDownRawY = 0;

    /**
     * Once set after the third move, the disallow-intercept decision stops being recomputed for
     * the rest of the gesture.
     */
    private boolean mIsScrollLocked = false;

    /**
     * Counts ACTION_MOVE events since ACTION_DOWN; reset on every ACTION_DOWN.
     */
    private int mMoveCount = 0;

    /**
     * 判定当前是否为触摸状态
     */
    private boolean mIsTouching = false;

    /**
     * Set on the first ACTION_MOVE after a down and cleared on ACTION_UP or ACTION_CANCEL, so it
     * is true while a finger is dragging; onNestedPreScroll reads it to forward deltas to
     * ancestors.
     */
    private boolean mIsFlinging = false;

    /**
     * 下拉刷新是否可用
     */
    private boolean mRefreshEnabled = false;

    /**
     * 上拉加载是否可用
     */
    private boolean mLoadMoreEnabled = false;

    /**
     * 当前状态 0为默认 负数为刷新相关状态 正数为加载更多相关状态
     */
    int mStatus = STATUS_DEFAULT;

    /**
     * 表示刷新/加载更多结束后，Content View弹回原位的时长
     */
    private long mCancelRefreshLoadMoreDuration = 200;

    /**
     * 表示Content View重置的时长
     */
    private long mResetContentViewDuration = 100;

    /**
     * 在{@link #onLayout(boolean, int, int, int, int)}中赋值，记录头部View的测量长度
     */
    private float mHeaderLength = 0;

    /**
     * 在{@link #onLayout(boolean, int, int, int, int)}中赋值，记录底部View的测量长度
     */
    private float mFooterLength = 0;

    /**
     * Content size along the orientation axis, recorded in onLayout and written to the log.
     */
    private int mContentLength;

    /**
     * 上次记录的OverScroller纵向位置
     */
    private int mContentScrollY;

    /**
     * 在{@link #onLayout(boolean, int, int, int, int)}中赋值，记录头部View的初始位置
     */
    private float mHeaderStartOffset;

    /**
     * 在{@link #onLayout(boolean, int, int, int, int)}中赋值，记录底部View的初始位置
     */
    private float mFooterStartOffset;

    /**
     * Created once in onFinishInflate, so computeScroll checks it for null before inflation
     * finishes.
     */
    private FlywheelOverScroller mOverScroller;

    /**
     * Last mOverScroller X position seen by computeScroll; onNestedPreFling resets it to 0
     * together with the scroller start, so the first delta is measured from the fling's origin.
     */
    private int mContentScrollX;

    /**
     * 允许的最大移动距离，由屏幕尺寸决定，对应方向不可拖动时为0
     */
    private int mHeaderLengthH;
    /**
     * Assigned in onFinishInflate from the screen size or 0; translation paths ignore any distance
     * whose magnitude exceeds the larger limit for the current orientation.
     */
    private int mHeaderLengthV;
    private int mFooterLengthH;
    private int mFooterLengthV;

    /**
     * 判定是否允许刷新
     */
    public boolean canRefresh() {
        // Needs the feature flag, a header that survived the type checks in onFinishInflate, and
        // the scrollable flag for the current orientation; callers rely on this to guard
        // headerView against null.
        if (isVertical()) {
            return mRefreshEnabled && headerView != null && mHeaderScrollableV;
        } else {
            return mRefreshEnabled && headerView != null && mHeaderScrollableH;
        }
    }

    /**
     * 判定是否允许加载更多
     */
    public boolean canLoadMore() {
        // Same rule for the footer; a false result also guards every use of footerView.
        if (isVertical()) {
            return mLoadMoreEnabled && footerView != null && mFooterScrollableV;
        } else {
            return mLoadMoreEnabled && footerView != null && mFooterScrollableH;
        }
    }

    /**
     * 未消费的滚动距离换算为移动距离的系数
     */
    private float scrollFactor = -1;

    /**
     * overScroll Fling倍数 作用在越界回弹的初始速度上
     */
    private float overFlingMultiplier = 1.f;

    /**
     * Gates every loadMoreHelper call and the refreshHelper.onRelease call; the other
     * refreshHelper calls run regardless of it.
     */
    private boolean mCallbackEnabled = true;

    /**
     * 超过最大偏移后的阻尼除数
     */
    private float dragDivisor = 2;

    /**
     * Records the accepted nested-scroll axes for this layout as a nested-scroll parent.
     */
    private final ScrollingParentHelper mNestedScrollingParentHelper;

    /**
     * Forwards nested scroll and fling events from this layout to its own ancestors.
     */
    private final ScrollingChildHelper mNestedScrollingChildHelper;

    /**
     * Built in the constructor as a linear 0 to 1 animation over mResetContentViewDuration that
     * drives resetContentAnimationUpdate.
     */
    private ValueAnimator resetAnimator;

    /**
     * Runs only when load more is available; it fades the footer out as alpha = 1 - animated
     * fraction, clamped to [0, 1]. Once alpha drops below 0.2 it swaps the content's translation
     * for an equal scroll and zeroes mMoveDistance, so later frames scroll by 0. Example:
     * mMoveDistance -120 becomes scrollBy(0, 120) with translation 0, which leaves the content
     * where it appears on screen.
     */
    public static void resetContentAnimationUpdate(NestedScrollRefreshLoadMoreLayout instance, ValueAnimator animation) {
        if (instance.canLoadMore()) {
            float factor = (Float) animation.getAnimatedValue();
            float alpha = 1 - factor;
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            instance.footerView.setAlpha(alpha);
            if (alpha < 0.2f) {
                if (instance.isVertical()) {
                    instance.contentView.scrollBy(0, (int) -instance.mMoveDistance);
                    instance.contentView.setTranslationY(0);
                } else {
                    instance.contentView.scrollBy((int) -instance.mMoveDistance, 0);
                    instance.contentView.setTranslationX(0);
                }
                instance.mMoveDistance = 0;
            }
        }
    }

    /**
     * Past a max offset the drag moves half as fast (with dragDivisor 2) and the result stays
     * continuous at the threshold. Example with max 200: distance 200 gives (200 + 200) / 2 = 200,
     * and 300 gives 250. On the footer side with max -200, -300 gives -250; 0 returns unchanged.
     */
    private float applyDamping(float distance) {
        if (distance == 0) {
            return distance;
        }
        float result = 0f;
        if (distance > 0) {
            result = distance + mRefreshHeaderMaxOffset;
            result /= dragDivisor;
        } else {
            result = distance + mLoadMoreFooterMaxOffset;
            result /= dragDivisor;
        }
        return result;
    }

    /**
     * Delegates with a defStyleAttr of 0.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only the attributes present in XML, so unset ones keep their field defaults. The
     * refresh max offset is stored positive and the load-more max offset negative whatever sign
     * was supplied; for example -48px and 48px both give a header max of 48. onLayout later raises
     * both to at least the header or footer length.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.NestedScrollRefreshLoadMoreLayout, defStyleAttr, 0);

        try {
            int index = attributes.getIndexCount();

            for (int i = 0; i< index; i++) {
                int tf = attributes.getIndex(i);

                if (tf == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable) {
                    mNestedScrollingEnabled = attributes
                            .getBoolean(tf, false);
                } else if (tf
                        == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable) {
                    mDisallowInterceptEnabled = attributes
                            .getBoolean(tf, false);
                } else if (tf == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_touch_enable) {
                    mTouchEnabled = attributes.getBoolean(tf, true);
                } else if (tf == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled) {
                    mRefreshEnabled = attributes.getBoolean(tf, false);
                } else if (tf
                        == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    float dimension = attributes.getDimension(tf, 0);
                    if (dimension <0) {
                        mRefreshHeaderMaxOffset = -dimension;
                    } else {
                        mRefreshHeaderMaxOffset = dimension;
                    }
                } else if (tf
                        == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled) {
                    mLoadMoreEnabled = attributes.getBoolean(tf, false);
                } else if (tf
                        == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    float dimension = attributes.getDimension(tf, 0);
                    if (dimension > 0) {
                        mLoadMoreFooterMaxOffset = -dimension;
                    } else {
                        mLoadMoreFooterMaxOffset = dimension;
                    }
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            attributes.recycle();
        }

        mNestedScrollingParentHelper = new ScrollingParentHelper();
        mNestedScrollingChildHelper = new ScrollingChildHelper(this);
        // Enables nested scrolling on the view itself, while the separate child-helper flag from
        // the attribute decides whether events go on to ancestors.
        setNestedScrollingEnabled(true);
        mNestedScrollingChildHelper.setNestedScrollingEnabled(mNestedScrollingEnabled);

        // The animated fraction runs from 0 to 1, which resetContentAnimationUpdate turns into
        // footer alpha 1 to 0.
        resetAnimator = ValueAnimator.ofFloat(0, 1);
        resetAnimator.setInterpolator(new LinearInterpolator());
        resetAnimator.setDuration(mResetContentViewDuration);
        resetAnimator.addUpdateListener(animation -> {
            resetContentAnimationUpdate(this, animation);
        });
        resetAnimator.addListener(new TranslationResetListener(this));
    }

    /**
     * @return true: 垂直方向 false: 水平方向
     */
    protected boolean isVertical() {
        // Every axis-specific branch in the layout depends on this LinearLayout orientation.
        return getOrientation() == LinearLayout.VERTICAL;
    }

    /**
     * Compares the footer's current position, which includes translation, with its rest position
     * from onLayout; it returns false when load more is unavailable, before footerView is read.
     */
    private boolean isFooterMoved() {
        if (isVertical()) {
            return canLoadMore() && footerView.getY() != mFooterStartOffset;
        } else {
            return canLoadMore() && footerView.getX() != mFooterStartOffset;
        }
    }

    /**
     * Header counterpart of isFooterMoved, comparing against mHeaderStartOffset.
     */
    private boolean isHeaderMoved() {
        if (isVertical()) {
            return canRefresh() && headerView.getY() != mHeaderStartOffset;
        } else {
            return canRefresh() && headerView.getX() != mHeaderStartOffset;
        }
    }

    /**
     * 根据未消费的滚动距离控制header、footer、content
     *
     * @param unconsumed 未消费的滚动距离
     */
    private void handleScroll(float unconsumed) {
        // The unconsumed delta is divided by dHeader * (1 + rate)^dblHeaderCoef + overScrollCood *
        // rate^overScrollCoef, where rate is |mMoveDistance| over a screen-size limit, and
        // truncated to an int. At rate 0 the divisor is 1. Example with limit 2000 and
        // mMoveDistance 500: rate 0.25 and divisor about 1.93, so -30 becomes -15. A delta smaller
        // than the divisor truncates to 0, so very slow drags far out stop the pull.
        if (unconsumed == 0) {
            return;
        }
        float distance = mMoveDistance;
        float headerHeight = 0f;
        if (isVertical()) {
            headerHeight = unconsumed > 0 ? mHeaderLengthV : mHeaderLengthH;
        } else {
            headerHeight = unconsumed > 0 ? mFooterLengthH : mFooterLengthV;
        }
        if (headerHeight != 0) {
            float rate = Math.abs(mMoveDistance) / headerHeight;
            float currentHeaderHeight = overScrollCood * (float) Math.pow(rate, overScrollCoef);
            float staticHeimath = dHeader * (float) Math.pow(1.0f + rate, dblHeaderCoef);
            unconsumed = (int) (unconsumed / (staticHeimath + currentHeaderHeight));
        }
        // scrollFactor is -1, so a downward drag at the top (negative dy) raises distance toward
        // refresh and an upward drag at the bottom lowers it toward load more.
        distance += unconsumed * scrollFactor;
        //这里主要用于显示对应的提示
        if (ThemeSettingObserver.isStatusDefault(mStatus)) {
            if (canRefresh() && distance > 0) {
                SybeNixLog.verbose(TAG, "distance > 0 onScroll mStatus:" + mStatus + ", " +
                        "case of isStatusDefault will call mRefreshCallback.onPrepare()");
                //刷新，但还未释放刷新
                refreshHelper.onPrepare();
                setStatus(STATUS_SWIPING_TO_REFRESH);
            } else if (canLoadMore() && distance < 0) {
                SybeNixLog.verbose(TAG, "distance < 0 onScroll mStatus:" + mStatus + ", " +
                        "case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                //上拉加载，但还未释放加载更多
                setStatus(STATUS_SWIPING_TO_LOAD_MORE);
                if (mCallbackEnabled) {
                    loadMoreHelper.onPrepare();
                }
            }
        }

        // The sign of mStatus selects header or footer. Unless the status already counts as
        // release-ready, it is re-derived from distance against the max offset: for example, with
        // a header max of 150, 160 gives release-to-refresh and 100 gives swiping.
        if (canRefresh() && mStatus < 0) {
            if (!ThemeSettingObserver.isReleaseToRefresh(mStatus)) {
                //根据距离更新刷新状态
                if (distance >= mRefreshHeaderMaxOffset) {
                    SybeNixLog.verbose(TAG, "onScroll mStatus:" + mStatus + "--> " +
                            "STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(STATUS_RELEASE_TO_REFRESH);
                } else {
                    SybeNixLog.verbose(TAG, "onScroll mStatus:" + mStatus + "--> " +
                            "STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(STATUS_SWIPING_TO_REFRESH);
                }
            }
            transHeader(distance);
        } else if (canLoadMore() && mStatus > 0) {
            if (!ThemeSettingObserver.isReleaseToLoadMore(mStatus)) {
                //根据距离更新加载状态
                if (distance <= mLoadMoreFooterMaxOffset) {
                    SybeNixLog.verbose(TAG, "onScroll mStatus:" + mStatus + "--> " +
                            "STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                    setStatus(STATUS_RELEASE_TO_LOAD_MORE);
                } else {
                    SybeNixLog.verbose(TAG, "onScroll mStatus:" + mStatus + "--> " +
                            "STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                    setStatus(STATUS_SWIPING_TO_LOAD_MORE);
                }
            }
            transFooter(distance);
        }

        // Content is translated even when neither branch ran; transContent applies its own limits
        // and is what updates mMoveDistance.
        transContent(distance);
    }

    /**
     * 根据Fling时的速度距离控制header、footer、content
     */
    private void handleFling(float distance) {
        float consumed = distance;
        //这里需要区分overScroll的类型
        if (mOverScrollDirection == 0 || mOverScrollDirection == 2) {
            if (canRefresh()) {
                if (!(consumed < 0)) {
                    if (isVertical() ?
                            (Math.abs(consumed) > Math.max(
                                    mHeaderLengthH, mHeaderLengthV)) :
                            (Math.abs(consumed) > Math.max(
                                    mFooterLengthH, mFooterLengthV))) {
                    } else {
                        //处理透明度效果
                        updateHeaderAlpha(consumed);
                        // Below the max offset the header follows the position directly; past it,
                        // applyDamping halves the excess and onMove gets true.
                        if (consumed < mRefreshHeaderMaxOffset) {
                            refreshHelper.onMove((int) consumed, false, true, true);
                        } else {
                            float applyDampingDistance = applyDamping(consumed);
                            refreshHelper.onMove((int) applyDampingDistance, true, true, true);
                            consumed = applyDampingDistance;
                        }
                        if (isVertical()) {
                            headerView.setTranslationY(consumed);
                        } else {
                            headerView.setTranslationX(consumed);
                        }
                    }
                }
            }
        } else if (mOverScrollDirection == 1 || mOverScrollDirection == 3) {
            if (canLoadMore()) {
                if (!(consumed > 0)) {
                    if (isVertical() ?
                            (Math.abs(consumed) > Math.max(
                                    mHeaderLengthH, mHeaderLengthV)) :
                            (Math.abs(consumed) > Math.max(
                                    mFooterLengthH, mFooterLengthV))) {
                    } else {
                        updateFooterAlpha(consumed);
                        if (consumed > mLoadMoreFooterMaxOffset) {
                            if (isVertical()) {
                                footerView.setTranslationY(consumed);
                            } else {
                                footerView.setTranslationX(consumed);
                            }
                            if (mCallbackEnabled) {
                                SybeNixLog.verbose(TAG, "transFooterByFling(): onMove distance = " + consumed);
                                loadMoreHelper.onMove((int) consumed, false, true, true);
                            }

                        } else {
                            if (ThemeSettingObserver.isStatusDefault(mStatus)) {
                                float applyDampingDistance = applyDamping(consumed);
                                if (isVertical()) {
                                    footerView.setTranslationY(applyDampingDistance);
                                } else {
                                    footerView.setTranslationX(applyDampingDistance);
                                }
                                setStatus(STATUS_LOADING_MORE);
                                if (mCallbackEnabled) {
                                    SybeNixLog.verbose(TAG, "transFooterByFling(): onLoadMore");
                                    //加载更多
                                    loadMoreHelper.onMove((int) applyDampingDistance, true, true, true);
                                    loadMoreHelper.onLoadMore();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Content always follows the raw position, not the damped header or footer value.
        transContent(distance);
    }

    /**
     * Marks the overfling and its direction for handleFling, then overflings from the scroller's
     * current velocity times overFlingMultiplier, with the sign flipped. The top or left edge
     * settles at 0, and the bottom or right edge settles at the load-more max offset when load
     * more is available, otherwise at 0.
     */
    private void startOverScroll(int distance, int direction) {
        mIsOverScrolling = true;
        mOverScrollDirection = direction;

        float lastVelocity = (float) distance;

        if (isVertical()) {

            int initialVelocity = (int) (mOverScroller.getCurrVelocityY() * overFlingMultiplier);

            DebugLogger.log(new StringBuilder().append("overScroll offset= ").append(lastVelocity)
                    .append(" velocity= ").append(initialVelocity).append(", orientation= "), direction, TAG);
            if (direction == 0) {
                //top with origin position
                mOverScroller.overFlingY(0, 0, -initialVelocity);
            } else if (direction == 1) {
                if (canLoadMore()) {
                    //bottom with footer Height
                    mOverScroller.overFlingY(0, (int) mLoadMoreFooterMaxOffset,
                            -initialVelocity);
                } else {
                    //bottom with origin position
                    mOverScroller.overFlingY(0, 0, -initialVelocity);
                }
            }
        } else {
            int initialVelocity = (int) (mOverScroller.getCurrVelocityX() * overFlingMultiplier);

            DebugLogger.log(new StringBuilder().append("overScroll offset= ").append(lastVelocity)
                    .append(" velocity= ").append(initialVelocity).append(", orientation= "), direction, TAG);
            if (direction == 2) {
                //left with origin position
                mOverScroller.overFlingX(0, 0, -initialVelocity);
            } else if (direction == 3) {
                if (canLoadMore()) {
                    //right with footer Height
                    mOverScroller.overFlingX(0, (int) mLoadMoreFooterMaxOffset, -initialVelocity);
                } else {
                    //right with origin position
                    mOverScroller.overFlingX(0, 0, -initialVelocity);
                }
            }
        }
        // Schedules the next frame so computeScroll keeps stepping the overfling.
        postInvalidateOnAnimation();
    }

    /**
     * When the scroller has stopped, it fires onComplete for each side whose view is back at its
     * rest position, but only if an overscroll was active, then clears the flag. Otherwise it
     * takes the delta from the last recorded position. The first time the delta pushes toward an
     * edge the content cannot scroll past, with no pull toward the other side, it starts an edge
     * overscroll. During an overscroll, positions drive the moved header or footer and
     * handleFling.
     */
    @Override
    public void computeScroll() {
        final boolean scrollFinished = mOverScroller == null || mOverScroller.isFinished()
                || !mOverScroller.computeScrollOffset();
        if (scrollFinished) {
            SybeNixLog.verbose(TAG, "computeScroll finish!");

            //越界滚动结束后，头部/底部回到初始位置时通知回调
            if (mIsOverScrolling ? canRefresh() &&
                    (isVertical() ? headerView.getY() == mHeaderStartOffset :
                            headerView.getX() == mHeaderStartOffset) : false) {
                refreshHelper.onComplete();
            }

            if (mIsOverScrolling ? canLoadMore() &&
                    (isVertical() ? footerView.getY() == mFooterStartOffset :
                            footerView.getX() == mFooterStartOffset) : false) {
                if (mCallbackEnabled) {
                    loadMoreHelper.onComplete();
                }
            }
            mIsOverScrolling = false;
            return;
        }

        // Vertical: a negative delta means the fling heads toward the top, which pairs with the
        // canScrollUp check; a positive delta pairs with canScrollDown.
        if (isVertical()) {
            int currY = mOverScroller.getCurrY();
            //vertical 竖直方向上有需要处理的触边回弹效果
            int deltaY = currY - mContentScrollY;
            mContentScrollY = currY;
            //顶部下滑 startOverScroll
            if (!mIsOverScrolling && deltaY < 0 && mMoveDistance >= 0
                    && !(androidx.core.app.ScrollUtils.canScrollUp(contentView))) {
                startOverScroll(deltaY, 0);

            } else if (!mIsOverScrolling && deltaY > 0 && mMoveDistance <= 0
                    && !(androidx.core.app.ScrollUtils.canScrollDown(contentView))) {
                //底部上滑
                startOverScroll(deltaY, 1);

            } else if (mIsOverScrolling) {
                //其他情况
                if (isHeaderMoved()) {
                    transHeader(currY);
                } else if (isFooterMoved()) {
                    transFooter(currY);
                }
                // The positions here come from overFlingY or springBackY, which start from 0 or
                // mMoveDistance, so they share mMoveDistance's coordinates and can be used as
                // offsets directly.
                handleFling(currY);
            }
        } else {
            int currX = mOverScroller.getCurrX();
            int deltaX = currX - mContentScrollX;
            mContentScrollX = currX;
            //顶部右滑
            if (!mIsOverScrolling && deltaX < 0 && mMoveDistance >= 0
                    && !(androidx.core.app.ScrollUtils.canScrollLeft(contentView))) {
                startOverScroll(deltaX, 2);
            } else if (!mIsOverScrolling && deltaX > 0 && mMoveDistance <= 0
                    && !(androidx.core.app.ScrollUtils.canScrollRight(contentView))) {
                //底部左滑
                startOverScroll(deltaX, 3);
            } else if (mIsOverScrolling) {
                if (isHeaderMoved()) {
                    transHeader(currX);
                } else if (isFooterMoved()) {
                    transFooter(currX);
                }
                handleFling(currX);
            }
        }
        // Keeps computeScroll being called on each frame until the scroller finishes.
        invalidate();
    }

    /**
     * When touch is disabled, every event is consumed here and never reaches the children.
     * Otherwise the method tracks the gesture, manages ancestor interception and fires release
     * callbacks, and always hands the event on to LinearLayout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled) {
            return true;
        }

        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                mMoveCount = 0;
                mIsScrollLocked = false;
                mOverScrollDirection = -1;
                mDownRawX = ev.getRawX();
                mDownRawY = ev.getRawY();
                // A stale non-default status is cleared at a new touch only when nothing is
                // pulled; an offset that is still showing keeps its status.
                if (mMoveDistance == 0f && !ThemeSettingObserver.isStatusDefault(mStatus)) {
                    setStatus(STATUS_DEFAULT);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsTouching) {
                    mIsFlinging = true;
                    mIsOverScrolling = false;
                    // 首次移动时中断仍在进行的惯性滚动
                    if (mOverScroller != null && !mOverScroller.isFinished()) {
                        mOverScroller.abortAnimation();
                    }
                    mIsTouching = false;
                }

                float currentX = ev.getRawX() - mDownRawX;
                float currentY = ev.getRawY() - mDownRawY;

                // Vertical layouts block ancestor interception while the drag is more vertical
                // than horizontal, and horizontal layouts while |x| >= |y|. For example, a drag of
                // (10, 40) in a vertical layout disallows interception.
                if (!mIsScrollLocked && mDisallowInterceptEnabled) {
                    ViewParent parent = getParent();
                    if (isVertical()) {
                        boolean disallow = Math.abs(currentX) < Math.abs(currentY);
                        parent.requestDisallowInterceptTouchEvent(disallow);
                        setParentsDisallowIntercept(disallow);
                    } else {
                        boolean disallow = Math.abs(currentX) >= Math.abs(currentY);
                        parent.requestDisallowInterceptTouchEvent(disallow);
                        setParentsDisallowIntercept(disallow);
                    }
                }
                //不足三次滑动，无法判断是横向还是纵向，这里做一些容错
                mMoveCount++;
                // The decision is updated on moves one to three, and the fourth move onward keeps
                // the last value.
                if (mMoveCount > 2) {
                    mIsScrollLocked = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsFlinging = false;
                // Interception is handed back to ancestors at the end of each gesture.
                if (mDisallowInterceptEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    setParentsDisallowIntercept(false);
                }
                // onRelease fires only for a side whose view is still displaced from its rest
                // position.
                if (isHeaderMoved() && mCallbackEnabled) {
                    refreshHelper.onRelease();
                }
                if (isFooterMoved() && mCallbackEnabled) {
                    loadMoreHelper.onRelease();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Assigns the child roles. One child is content only. With two children, the first is the
     * header if it implements RefreshCallback; otherwise the second is the footer, kept only if it
     * implements LoadMoreCallback. With three children, the roles go in order, and a header or
     * footer of the wrong type is dropped, which turns that feature off through canRefresh or
     * canLoadMore. The content must implement none of the callback interfaces.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final int childCount = getChildCount();

        if (childCount <= 0) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout至少包含1个子view!");
        } else if (childCount > 3) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout最多支持3个子View!");
        } else if (childCount == 1) {
            contentView = getChildAt(0);
        } else if (childCount == 2) {
            View firstChild = getChildAt(0);
            if (firstChild instanceof RefreshCallback) {
                headerView = firstChild;
                contentView = getChildAt(1);
            } else {
                contentView = firstChild;
                footerView = getChildAt(1);
                if (!(footerView instanceof LoadMoreCallback)) {
                    footerView = null;
                }
            }
        } else {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);

            if (!(headerView instanceof RefreshCallback)) {
                headerView = null;
            }
            if (!(footerView instanceof LoadMoreCallback)) {
                footerView = null;
            }
        }

        if (contentView == null || contentView instanceof RefreshIndicator ||
                contentView instanceof RefreshCallback || contentView instanceof LoadMoreCallback) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout必须包含一个可滑动view");
        }

        if (headerView == null || !(headerView instanceof RefreshCallback)) {
            SybeNixLog.verbose(TAG, "refresh header is null, refresh disabled!");
        }

        if (footerView == null || !(footerView instanceof LoadMoreCallback)) {
            SybeNixLog.verbose(TAG, "load more header is null, load more disabled!");
        }

        if (contentView != null) {
            // The content's scroll changes are reported to a NestedScrollLoadMoreListener bound to
            // this layout.
            contentView.setOnScrollChangeListener(new NestedScrollLoadMoreListener(this));
        }

        // Created only once, so inflating again keeps the existing scroller and its state.
        if (mOverScroller == null) {
            mOverScroller =
                    new FlywheelOverScroller(getContext());
            mOverScroller.setFlywheel(false);
        }

        // screenH holds the screen height and screenV the screen width, despite their names.
        int screenH = androidx.core.app.ScrollUtils.getScreenHeight(getContext());
        int screenV = androidx.core.app.ScrollUtils.getScreenWidth(getContext());

        // Each limit is the screen size or 0 depending on a scrollable flag; the translation paths
        // compare against the larger of each pair.
        mHeaderLengthH = mHeaderScrollableV ? screenH : 0;
        mHeaderLengthV = mFooterScrollableV ? screenH : 0;

        mFooterLengthH = mFooterScrollableH ? screenV : 0;
        mFooterLengthV = mHeaderScrollableH ? screenV : 0;
    }

    /**
     * After LinearLayout measures, each child is measured again against the full parent specs with
     * no space used, so the header and footer do not shrink the content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Replaces LinearLayout stacking. The content fills the padded area, the header sits entirely
     * before the top or left edge, and the footer sits entirely past the bottom or right edge, so
     * both stay hidden until translated. Example (vertical, no padding or margins, height 1000,
     * header 150, footer 120): header 150 tall at -150 to 0, footer 120 tall at 1000 to 1120.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        final int parentPaddingLeft = getPaddingLeft();
        final int parentPaddingTop = getPaddingTop();
        final int parentPaddingRight = getPaddingRight();
        final int parentPaddingBottom = getPaddingBottom();

        if (headerView != null) {
            //此时已进行了测量，可以使用getHeight(),但或出现拿不到自己设置的大小的情况，所以还是用测量值
            if (isVertical()) {
                mHeaderLength = headerView.getMeasuredHeight();
            } else {
                mHeaderLength = headerView.getMeasuredWidth();
            }
            // The refresh threshold is never shorter than the header; for example, an attribute of
            // 100 with a 150px header becomes 150, while 200 stays 200.
            if (mRefreshHeaderMaxOffset < mHeaderLength) {
                mRefreshHeaderMaxOffset = mHeaderLength;
            }
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int childLeft, childTop;
            if (isVertical()) {
                childLeft = parentPaddingLeft + lp.leftMargin;
                childTop = (int) (parentPaddingTop + lp.topMargin - mHeaderLength);
            } else {
                childLeft = (int) (parentPaddingLeft + lp.leftMargin - mHeaderLength);
                childTop = parentPaddingTop + lp.topMargin;
            }
            int childRight = childLeft + headerView.getMeasuredWidth();
            int childBottom = childTop + headerView.getMeasuredHeight();

            headerView.layout(childLeft, childTop, childRight, childBottom);
            // The rest position that isHeaderMoved and computeScroll compare against.
            mHeaderStartOffset = isVertical() ? childTop : childLeft;
        }

        if (contentView != null) {
            //此时已进行了测量，可以使用getHeight(),但或出现拿不到自己设置的大小的情况，所以还是用测量值
            if (isVertical()) {
                mContentLength = contentView.getMeasuredHeight();
            } else {
                mContentLength = contentView.getMeasuredWidth();
            }
            SybeNixLog.verbose(TAG, "mContentViewLength: " + mContentLength);

            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int childLeft = parentPaddingLeft + lp.leftMargin;
            int childTop = parentPaddingTop + lp.topMargin;
            int childRight = childLeft + contentView.getMeasuredWidth();
            int childBottom = childTop + contentView.getMeasuredHeight();

            contentView.layout(childLeft, childTop, childRight, childBottom);
            // Moves the content to the end of the child order so it draws over the header and
            // footer while they slide in behind it.
            contentView.bringToFront();
        }

        if (footerView != null) {
            //此时已进行了测量，可以使用getHeight(),但或出现拿不到自己设置的大小的情况，所以还是用测量值
            if (isVertical()) {
                mFooterLength = footerView.getMeasuredHeight();
            } else {
                mFooterLength = footerView.getMeasuredWidth();
            }
            // The footer threshold is at least the footer length in magnitude; for example, -80
            // with a 120px footer becomes -120.
            if (mLoadMoreFooterMaxOffset > -mFooterLength) {
                mLoadMoreFooterMaxOffset = -mFooterLength;
            }
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            int childRight, childBottom;
            if (isVertical()) {
                //Y轴作为基准线，最底部偏移mFooterLength长度，看不见
                childBottom = (int) (parentHeight - parentPaddingBottom - lp.bottomMargin + mFooterLength);
                childRight = parentWidth - parentPaddingRight - lp.rightMargin;
            } else {
                //X轴作为基准线，最右边偏移mFooterLength长度，不可见
                childBottom = parentHeight - parentPaddingBottom - lp.bottomMargin;
                childRight = (int) (parentWidth - parentPaddingRight - lp.rightMargin + mFooterLength);
            }
            int childLeft = childRight - footerView.getMeasuredWidth();
            int childTop = childBottom - footerView.getMeasuredHeight();

            footerView.layout(childLeft, childTop, childRight, childBottom);
            mFooterStartOffset = isVertical() ? childTop : childLeft;
        }

        DebugLogger.log(new StringBuilder("header length: ").append(mHeaderLength)
                .append(", header max offset: ").append(mRefreshHeaderMaxOffset)
                .append(" --- footer length: ").append(mFooterLength)
                .append(", footer max offset: "), mLoadMoreFooterMaxOffset, TAG);
    }

    /**
     * Accepts nested scrolls only along the layout's own axis, whether or not refresh or load more
     * is enabled.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (isVertical()) {
            return (axes & View.SCROLL_AXIS_VERTICAL) != FLAG_NONE;
        } else {
            return (axes & View.SCROLL_AXIS_HORIZONTAL) != FLAG_NONE;
        }
    }

    /**
     * With a nonzero offset the release picks a rest target. Release-to-refresh springs from
     * mMoveDistance using the refresh max offset and calls onRefresh. Release-to-load-more uses
     * the footer max offset and calls onLoadMore. Loading-more leaves the content where it is. Any
     * other state that is neither loading nor refreshing springs back toward 0. Setting
     * mIsOverScrolling makes computeScroll feed the spring positions into the translations.
     */
    @Override
    public void onStopNestedScroll(View child) {
        SybeNixLog.verbose(TAG, "onStopNestedScroll mMoveDistance: " + mMoveDistance + ", Status: " + getCurrentStatus());

        mNestedScrollingParentHelper.onStopNestedScroll(0);

        if (mMoveDistance != 0) {
            mIsOverScrolling = true;
            //vertical
            if (isVertical()) {
                if (canRefresh() && ThemeSettingObserver.isReleaseToRefresh(mStatus)) {
                    mOverScroller.springBackY((int) mMoveDistance, (int) mRefreshHeaderMaxOffset, 0);
                    setStatus(STATUS_REFRESHING);
                    refreshHelper.onRefresh();
                } else if (canLoadMore() && ThemeSettingObserver.isReleaseToLoadMore(mStatus)) {
                    mOverScroller.springBackY((int) mMoveDistance, (int) mLoadMoreFooterMaxOffset, 0);
                    setStatus(STATUS_LOADING_MORE);
                    if (mCallbackEnabled) {
                        loadMoreHelper.onLoadMore();
                    }
                } else if (canLoadMore() && (ThemeSettingObserver.isLoadingMore(mStatus))) {
                    // 正在加载更多时保持当前位置
                } else if (!ThemeSettingObserver.isLoadingMore(mStatus) && !ThemeSettingObserver.isRefreshing(mStatus)) {
                    //回弹到起始位置
                    mOverScroller.springBackY((int) mMoveDistance, 0, 0);
                }
                //horizontal
            } else {
                if (canRefresh() && ThemeSettingObserver.isReleaseToRefresh(mStatus)) {
                    mOverScroller.springBackX((int) mMoveDistance, (int) mRefreshHeaderMaxOffset, 0);
                    setStatus(STATUS_REFRESHING);
                    refreshHelper.onRefresh();
                } else if (canLoadMore() && ThemeSettingObserver.isReleaseToLoadMore(mStatus)) {
                    mOverScroller.springBackX((int) mMoveDistance, (int) mLoadMoreFooterMaxOffset, 0);
                    setStatus(STATUS_LOADING_MORE);
                    if (mCallbackEnabled) {
                        loadMoreHelper.onLoadMore();
                    }
                } else if (canLoadMore() && (ThemeSettingObserver.isLoadingMore(mStatus))) {
                    // 正在加载更多时保持当前位置
                } else if (!ThemeSettingObserver.isLoadingMore(mStatus) && !ThemeSettingObserver.isRefreshing(mStatus)) {
                    mOverScroller.springBackX((int) mMoveDistance, 0, 0);
                }
            }

            postInvalidateOnAnimation();
        }

        // stopNestedScroll触摸抬起 清除回调到嵌套层次结构中的父对象的通道
        mNestedScrollingChildHelper.stopNestedScroll(0);
    }

    /**
     * Ancestors are told about this layout's axis only, even if the content offered both axes.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        //表明选择接收child的嵌套滚动操作
        mNestedScrollingParentHelper.onNestedScrollAccepted(child,target, axes);
        //向上层parent声明开始当前方向的嵌套滚动
        mNestedScrollingChildHelper.startNestedScroll(axes & (isVertical() ? View.SCROLL_AXIS_VERTICAL : View.SCROLL_AXIS_HORIZONTAL), 0);
    }

    /**
     * Runs before the content scrolls and first takes back distance already pulled. Example
     * (vertical): with mMoveDistance 10 and dy 25, it consumes 10, resets header and content to 0
     * with the default status, and offers the remaining 15 to ancestors. With dy 5, it consumes
     * all 5 and leaves a 5px pull, with the status re-derived from the new offset. Only when no
     * pull is active does it offer a whole drag delta to ancestors, if enabled.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        final int originDy = dy;
        final int originDx = dx;

        DebugLogger.log(new StringBuilder().append("onNestedPreScroll: ").append(dx).append(", ").append(dy)
                .append(", moveDistance: "), mMoveDistance, TAG);
        if (isVertical()) {
            //当前运动方向：刷新-正-above/加载-负-below
            //最大刷新距离：正整数
            //上滑 dy = 5 mMoveDistance =10
            if (dy > 0 && mMoveDistance > 0) {
                //Refreshing, need to reverse scroll
                if (dy > mMoveDistance) {
                    //先消费mMoveDistance的距离，剩余部分交给上层parent
                    final int remainDy = (int) (originDy - mMoveDistance);
                    // Compound assignment narrows the float sum, so a fractional offset such as
                    // 10.7 is consumed as 10.
                    consumed[1] += mMoveDistance;
                    if (canRefresh()){
                        transHeader(0);
                        setStatus(STATUS_DEFAULT);
                        refreshHelper.onReset();
                    }
                    transContent(0);

                    if (mNestedScrollingChildHelper.dispatchNestedPreScroll(originDx, remainDy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                } else {
                    //此时全部消费
                    consumed[1] += dy;
                    if (canRefresh()){
                        transHeader(mMoveDistance - dy);

                        float moveDistance = mMoveDistance - dy;
                        if (moveDistance > mRefreshHeaderMaxOffset){
                            setStatus(STATUS_RELEASE_TO_REFRESH);
                        }else if (moveDistance > 0){
                            setStatus(STATUS_SWIPING_TO_REFRESH);
                        }else {
                            setStatus(STATUS_DEFAULT);
                            refreshHelper.onReset();
                        }
                    }
                    // The same reduced offset goes to header and content so they stay aligned.
                    transContent(mMoveDistance - dy);

                    // The axis delta is fully consumed here, so only the cross-axis delta goes to
                    // ancestors.
                    if (mNestedScrollingChildHelper.dispatchNestedPreScroll(originDx, 0, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                    }
                }
                return;
            }
            //上拉 dy = -5 mMoveDistance =-10
            else if (dy < 0 && mMoveDistance < 0) {
                //Load More, need to reverse scroll
                if (dy < mMoveDistance) {
                    // Mirrors the refresh case with negative values. Example: mMoveDistance -10
                    // and dy -25 consume -10 and forward -15.
                    final int remainDy = (int) (originDy - mMoveDistance);
                    consumed[1] += mMoveDistance;
                    if (canLoadMore()){
                        transFooter(0);
                        setStatus(STATUS_DEFAULT);

                        if (mCallbackEnabled) {
                            loadMoreHelper.onReset();
                        }
                    }

                    transContent(0);

                    if (mNestedScrollingChildHelper.dispatchNestedPreScroll(originDx, remainDy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                } else {
                    consumed[1] += dy;
                    if (canLoadMore()){
                        transFooter(mMoveDistance - dy);

                        float moveDistance = mMoveDistance - dy;
                        // The strict less-than here makes an offset exactly at the footer max
                        // count as swiping, whereas handleScroll uses less-or-equal and counts it
                        // as release.
                        if (moveDistance < mLoadMoreFooterMaxOffset){
                            setStatus(STATUS_RELEASE_TO_LOAD_MORE);
                        }else if (moveDistance < 0){
                            setStatus(STATUS_SWIPING_TO_LOAD_MORE);
                        }else {
                            setStatus(STATUS_DEFAULT);
                            if (mCallbackEnabled) {
                                loadMoreHelper.onReset();
                            }
                        }
                    }

                    transContent(mMoveDistance - dy);

                    if (mNestedScrollingChildHelper.dispatchNestedPreScroll(originDx, 0, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                    }
                }
                return;
            }
            else if (mNestedScrollingEnabled && mIsFlinging && dy > 0) {
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll(originDx, originDy, mChildOffsetInWindow,
                        mParentOffsetInWindow)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            }
        } else {
            //当前运动方向：刷新-正-above/加载-负-below
            //最大刷新距离：正整数
            if (dx > 0 && mMoveDistance > 0) {
                //Refreshing, need to reverse scroll
                if (dx > mMoveDistance) {
                    // Horizontal counterpart of the vertical refresh case, using dx and
                    // consumed[0].
                    final int remainDx = (int) (originDx - mMoveDistance);
                    consumed[0] += mMoveDistance;
                    if (canRefresh()){
                        transHeader(0);
                        setStatus(STATUS_DEFAULT);
                        refreshHelper.onReset();
                    }
                    transContent(0);
                    if (mNestedScrollingChildHelper.dispatchNestedPreScroll(remainDx, originDy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                } else {
                    consumed[0] += dx;
                    if (canRefresh()){
                        transHeader(mMoveDistance - dx);
                        float moveDistance = mMoveDistance - dx;
                        if (moveDistance > mRefreshHeaderMaxOffset){
                            setStatus(STATUS_RELEASE_TO_REFRESH);
                        }else if (moveDistance > 0){
                            setStatus(STATUS_SWIPING_TO_REFRESH);
                        }else {
                            setStatus(STATUS_DEFAULT);
                            refreshHelper.onReset();
                        }
                    }
                    transContent(mMoveDistance - dx);

                    if (mNestedScrollingChildHelper.dispatchNestedPreScroll(0, originDy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                }
                return;
            } else if (dx < 0 && mMoveDistance < 0) {
                //Load More, need to reverse scroll
                if (dx < mMoveDistance) {
                    // Horizontal counterpart of the load-more reversal.
                    final int remainDx = (int) (originDx - mMoveDistance);
                    consumed[0] += mMoveDistance;
                    if (canLoadMore()){
                        transFooter(0);
                        setStatus(STATUS_DEFAULT);

                        if (mCallbackEnabled) {
                            loadMoreHelper.onReset();
                        }
                    }

                    transContent(0);
                    if (mNestedScrollingChildHelper.dispatchNestedPreScroll(remainDx, originDy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                } else {
                    consumed[0] += dx;
                    if (canLoadMore()){
                        transFooter(mMoveDistance - dx);

                        float moveDistance = mMoveDistance - dx;
                        if (moveDistance < mLoadMoreFooterMaxOffset){
                            setStatus(STATUS_RELEASE_TO_LOAD_MORE);
                        }else if (moveDistance < 0){
                            setStatus(STATUS_SWIPING_TO_LOAD_MORE);
                        }else {
                            setStatus(STATUS_DEFAULT);
                            if (mCallbackEnabled) {
                                loadMoreHelper.onReset();
                            }
                        }
                    }

                    transContent(mMoveDistance - dx);

                    if (mNestedScrollingChildHelper.dispatchNestedPreScroll(0, originDy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                }
                return;
            } else if (mNestedScrollingEnabled && mIsFlinging && dx > 0) {
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll(originDx, originDy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            }
        }

    }

    /**
     * Offers the content's unconsumed remainder to ancestors first. If they report no scroll, the
     * direct parent is asked not to intercept so this layout keeps the gesture. What is left, plus
     * the axis entry of mParentOffsetInWindow as the dispatch left it, then becomes the pull
     * through handleScroll.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        int originUnconsumedX = dxUnconsumed;
        int originUnconsumedY = dyUnconsumed;

        DebugLogger.log(new StringBuilder().append("onNestedScroll, Consumed = ").append(dxConsumed).append(", ")
                .append(dyConsumed).append(", Unconsumed = ").append(dxUnconsumed).append(", ").append(dyUnconsumed)
                .append(", moveDistance: "), mMoveDistance, TAG);

            boolean scrolled = mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
        DebugLogger.log(new StringBuilder().append("scrolled: ").append(scrolled).append(", mParentOffsetInWindow: ")
                .append(mParentOffsetInWindow[0]).append(", "), mParentOffsetInWindow[1], TAG);

            if (scrolled == false) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }

            if (isVertical()) {
                // The cross-axis remainder is ignored, so only the layout's axis can pull the
                // header or footer.
                handleScroll(originUnconsumedY + mParentOffsetInWindow[1]);
            } else {
                handleScroll(originUnconsumedX + mParentOffsetInWindow[0]);
            }
    }

    /**
     * With nothing pulled, a fling toward an edge is allowed only if that side is scrollable for
     * the orientation; the horizontal case pairs mFooterScrollableH with negative and
     * mHeaderScrollableH with positive velocity. A fling that would deepen an existing pull is
     * swallowed. Otherwise the velocity is mirrored in mOverScroller from position 0 with no
     * bounds, so computeScroll can tell when the content hits its edge, and the content still
     * flings unless an ancestor consumes it. During an overscroll every fling is swallowed.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        DebugLogger.log(new StringBuilder().append("onNestedPreFling, velocityX = ").append(velocityX)
                .append(", velocityY = ").append(velocityY).append(", moveDistance = "), mMoveDistance, TAG);

        boolean flagFling = false;
        boolean canFling = (mMoveDistance != 0)
                ? true
                : (isVertical()
                ? ((mHeaderScrollableV || !(velocityY < 0))
                && (mFooterScrollableV || !(velocityY > 0)))
                : ((mFooterScrollableH || !(velocityX < 0))
                && (mHeaderScrollableH || !(velocityX > 0))));

        if (canFling) {
            if (mIsOverScrolling == false) {
                if (isVertical()) {
                    if ((velocityY > 0.0f && mMoveDistance > 0) ||
                            (velocityY < 0.0f && mMoveDistance < 0)) {
                        SybeNixLog.verbose(TAG, "PreFling forbidden!");
                        return true;
                    } else {
                        mContentScrollY = 0;
                        mOverScroller.fling(0, 0, 0, (int) velocityY,
                                0, 0,
                                Integer.MIN_VALUE, Integer.MAX_VALUE);
                    }

                } else {
                    if ((velocityX > 0.0f && mMoveDistance > 0) ||
                            (velocityX < 0.0f && mMoveDistance < 0)) {
                        SybeNixLog.verbose(TAG, "PreFling forbidden!");
                        return true;
                    } else {
                        mContentScrollX = 0;
                        mOverScroller.fling(0, 0, (int) velocityX, 0,
                                Integer.MIN_VALUE, Integer.MAX_VALUE,
                                0, 0);
                    }
                }
                invalidate();
            } else {
                SybeNixLog.verbose(TAG, "PreFling forbidden, Is over scrolling!");
                flagFling = true;
            }
        }

        return flagFling || mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Post-fling events go only to ancestors; edge handling already started in onNestedPreFling.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX,
            float velocityY, boolean consumed) {
        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY,
                consumed);
    }

    /**
     * Moves the footer only for non-positive offsets within the screen-size limit. Up to the max
     * offset the footer follows the offset directly; beyond it, applyDamping is used and onMove
     * gets true. Example with max -120: -200 translates to (-200 - 120) / 2 = -160. The content is
     * moved separately by transContent.
     */
    private void transFooter(float y) {
        if (canLoadMore() && !(y > 0)) {
            if (isVertical() ? (Math.abs(y) > Math.max(mHeaderLengthH, mHeaderLengthV))
                    : (Math.abs(y) > Math.max(mFooterLengthH, mFooterLengthV))) {
            } else {
                //处理透明度效果
                updateFooterAlpha(y);
                //释放加载更多状态
                if (y > mLoadMoreFooterMaxOffset) {
                    if (isVertical()) {
                        footerView.setTranslationY(y);
                    } else {
                        footerView.setTranslationX(y);
                    }

                    if (mCallbackEnabled) {
                        loadMoreHelper.onMove((int) y, false, false, true);
                    }
                } else {
                    float distance = applyDamping(y);
                    if (isVertical()) {
                        footerView.setTranslationY(distance);
                    } else {
                        footerView.setTranslationX(distance);
                    }

                    if (mCallbackEnabled) {
                        loadMoreHelper.onMove((int) distance, true, false, true);
                    }
                }
            }
        }
    }

    /**
     * Header counterpart of transFooter for non-negative offsets. Example with max 150: 250
     * becomes (250 + 150) / 2 = 200, and that damped value is both reported and applied.
     */
    private void transHeader(float y) {
        if (canRefresh() && !(y < 0)) {
            if (isVertical() ? (Math.abs(y) > Math.max(mHeaderLengthH, mHeaderLengthV))
                    : (Math.abs(y) > Math.max(mFooterLengthH, mFooterLengthV))) {
            } else {
                //处理透明度效果
                updateHeaderAlpha(y);
                //释放刷新
                if (y < mRefreshHeaderMaxOffset) {
                    refreshHelper.onMove((int) y, false, false, true);
                } else {
                //刷新状态
                    y = applyDamping(y);
                    refreshHelper.onMove((int) y, true, false, true);
                }
                if (isVertical()) {
                    headerView.setTranslationY(y);
                } else {
                    headerView.setTranslationX(y);
                }
            }
        }
    }

    /**
     * 按移动距离平移Content View
     *
     * @param y 移动的distance
     */
    private void transContent(float y) {
        // Apart from the reset animation, this is the only place that sets mMoveDistance. A
        // positive offset needs both header scrollable flags, a negative one needs both footer
        // flags, and the magnitude must stay within the screen-size limit. A rejected value leaves
        // the previous offset and translation in place, while 0 always passes.
        if ((mHeaderScrollableV && mHeaderScrollableH) || !(y > 0)) {
            if ((mFooterScrollableH && mFooterScrollableV) || !(y < 0)) {
                if (isVertical() ? (Math.abs(y) > Math.max(mHeaderLengthH, mHeaderLengthV))
                        : (Math.abs(y) > Math.max(mFooterLengthH, mFooterLengthV))) {
                } else {
                    SybeNixLog.verbose(TAG, "transContent:" + y);
                    mMoveDistance = y;

                    if (contentView != null) {
                        if (isVertical()) {
                            contentView.setTranslationY(mMoveDistance);
                        } else {
                            contentView.setTranslationX(mMoveDistance);
                        }
                    }
                }
            }
        }
    }

    /**
     * Zero hides the header, negative values change nothing, and positive values fade it in
     * linearly up to full opacity at the refresh max offset. Example with max 150: distance 75
     * gives alpha 0.5.
     */
    private void updateHeaderAlpha(float distance) {
        if (distance == 0) {
            if (headerView.getAlpha() != 0) {
                headerView.setAlpha(0);
            }
            SybeNixLog.verbose(TAG, "header alpha: " + 0);
            return;
        }
        if (distance > 0) {
            float ontop = mRefreshHeaderMaxOffset;
            if (distance > ontop) {
                if (headerView.getAlpha() != 1){
                    headerView.setAlpha(1);
                }
            } else {
                float percent = distance / ontop;
                if (percent < 0) {
                    percent = 0;
                }
                if(percent > 1) {
                    percent = 1;
                }
                headerView.setAlpha(percent);
                SybeNixLog.verbose(TAG, "header alpha: " + percent);

            }
        }
    }

    /**
     * Footer counterpart; dividing by the negative max offset gives a positive fraction. Example
     * with max -120: -60 gives alpha 0.5, and anything beyond -120 is fully opaque.
     */
    private void updateFooterAlpha(float distance) {
        if (distance == 0) {
            if (footerView.getAlpha() != 0) {
                footerView.setAlpha(0);
            }
            SybeNixLog.verbose(TAG, "footer alpha: " + 0);
            return;
        }
        if (distance < 0) {
            float onbotton = mLoadMoreFooterMaxOffset;
            if (distance < onbotton) {
                if (footerView.getAlpha() != 1){
                    footerView.setAlpha(1);
                }
            } else {
                float percent = distance / onbotton;
                if (percent < 0) {
                    percent = 0;
                }
                if(percent > 1) {
                    percent = 1;
                }
                footerView.setAlpha(percent);
                SybeNixLog.verbose(TAG, "footer alpha: " + percent);
            }
        }
    }

    /**
     * 通知记录的父View是否禁止拦截触摸事件
     *
     * @param using true表示禁止父View拦截
     */
    private void setParentsDisallowIntercept(boolean using) {
        for (ViewParent parent : mParentsList) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(using);
            }
        }
    }

    /**
     * 设置当前滑动的状态
     *
     * @param newStatus
     *          STATUS_DEFAULT, [STATUS_SWIPING_TO_REFRESH,STATUS_RELEASE_TO_REFRESH,STATUS_REFRESHING]
     *          [STATUS_SWIPING_TO_LOAD_MORE,STATUS_RELEASE_TO_LOAD_MORE,STATUS_LOADING_MORE]
     */
    private void setStatus(int newStatus) {
        // Only records and logs the new status; callers fire any matching callback themselves.
        SybeNixLog.verbose(TAG, "setStatus from:" + ThemeSettingObserver.statusName(mStatus) + " to:" + ThemeSettingObserver.statusName(newStatus));
        mStatus = newStatus;
    }

    /**
     * Returns the status name as given by ThemeSettingObserver.statusName rather than the raw
     * number.
     */
    public String getCurrentStatus() {
        return ThemeSettingObserver.statusName(mStatus);
    }

    public float getScrollFactor() { return scrollFactor; }

    public long getCancelRefreshLoadMoreDuration() {
        return mCancelRefreshLoadMoreDuration;
    }

    /**
     * Always zero or negative, and after layout at least the footer length in magnitude.
     */
    public float getLoadMoreFooterMaxOffset() {
        return mLoadMoreFooterMaxOffset;
    }

    public FlywheelOverScroller getOverScroller() {
        return mOverScroller;
    }

    /**
     * After layout, never smaller than the measured header length.
     */
    public float getRefreshHeaderMaxOffset() {
        return mRefreshHeaderMaxOffset;
    }

    public long getResetContentViewDuration() {
        return mResetContentViewDuration;
    }

    public float getVelocityMultiplier() {
        return overFlingMultiplier;
    }

    /** 目标view阻尼系数,这个值越大阻尼越大 */
    private float overScrollCood = 2.5f;
    /**
     * These constants form handleScroll's divisor dHeader * (1 + rate)^dblHeaderCoef +
     * overScrollCood * rate^overScrollCoef, so the pull slows down as the offset grows.
     */
    private float dblHeaderCoef = 1.2f;
    private float overScrollCoef = 1f;
    private float dHeader = 1f;

    /**
     * Every header and footer callback in this layout goes through these two objects, which are
     * bound to this instance when it is constructed.
     */
    private TopEdgeListener refreshHelper = new TopEdgeListener(this);
    private BottomEdgeListener loadMoreHelper = new BottomEdgeListener(this);

    /**
     * Aborts any unfinished fling or spring so no further scroll steps run against a detached
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if ((mOverScroller != null) && (mOverScroller.isFinished() == false)) {
            // Interrupt Fling.
            mOverScroller.abortAnimation();
        }
    }
}
