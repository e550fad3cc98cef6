// Stand-in for androidx RecyclerView (members under the names the app calls): one view per adapter item, laid out in a row,
// column or grid by its layout manager, with decoration offsets, touch scrolling, snapping and scroll listeners.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    static final int SCROLL_STATE_IDLE = 0;
    static final int SCROLL_STATE_DRAGGING = 1;
    static final int SCROLL_STATE_SETTLING = 2;

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> views = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.syncViews();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;
        boolean recyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Only stored: nothing here reads it, whereas in androidx a holder marked not recyclable
         * is kept out of the recycled-view pool.
         */
        public final void setIsRecyclable(boolean recyclable) {
            this.recyclable = recyclable;
        }
    }

    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        boolean reverse;
        int spanCount = 1;

        public boolean canScrollHorizontally() {
            return false;
        }

        boolean canScrollVertically() {
            return false;
        }
    }

    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private final Rect insets = new Rect();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private int scrollState = SCROLL_STATE_IDLE;
    private int contentWidth;
    private int contentHeight;
    private int pendingPosition = -1;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean binding;
    PagerSnapHelper snapHelper;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        setNestedScrollingEnabled(true);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        for (ViewHolder holder : holders) {
            removeView(holder.itemView);
        }
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
        }
        scrollTo(0, 0);
        syncViews();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    /** Null is ignored. */
    public void addItemDecoration(ItemDecoration decoration) {
        if (decoration != null) {
            decorations.add(decoration);
            requestLayout();
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** The adapter position of an item view (of any list), or -1. */
    public int getChildAdapterPosition(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof ItemParams && ((ItemParams) lp).holder != null ? ((ItemParams) lp).holder.position : -1;
    }

    /** Scrolls the least needed to show the item. */
    public void scrollToPosition(int position) {
        pendingPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            applyPendingPosition();
        } else {
            requestLayout();
        }
    }

    private LayoutManager lm() {
        // With no layout manager set this falls back to a vertical list; androidx skips layout and
        // shows no items until one is set.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(VERTICAL, false);
        }
        return layoutManager;
    }

    private boolean horizontal() {
        return lm().orientation == HORIZONTAL;
    }

    /** Creates, re-binds or drops item views to match the adapter. */
    void syncViews() {
        // A re-entrant call, such as notifyDataSetChanged from inside onBindViewHolder, is posted
        // to run after this pass; androidx instead throws IllegalStateException when notified
        // while it computes a layout.
        if (binding) {
            post(this::syncViews);
            return;
        }
        binding = true;
        try {
            // Unlike androidx, which creates and binds only the items in view and recycles holders
            // between positions, this keeps one view per adapter position and re-binds every item
            // on each change.
            int count = adapter == null ? 0 : adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                int type = adapter.getItemViewType(i);
                ViewHolder holder = i < holders.size() ? holders.get(i) : null;
                if (holder == null || holder.viewType != type) {
                    ViewHolder created = adapter.onCreateViewHolder(this, type);
                    created.viewType = type;
                    if (holder != null) {
                        removeView(holder.itemView);
                        holders.set(i, created);
                    } else {
                        holders.add(created);
                    }
                    addView(created.itemView, i);
                    ((ItemParams) created.itemView.getLayoutParams()).holder = created;
                    holder = created;
                }
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
            }
            while (holders.size() > count) {
                removeView(holders.remove(holders.size() - 1).itemView);
            }
        } finally {
            binding = false;
        }
        requestLayout();
        invalidate();
    }

    private void itemInsets(View child) {
        insets.set(0, 0, 0, 0);
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.set(0, 0, 0, 0);
            decoration.getItemOffsets(one, child, this, state);
            insets.left += one.left;
            insets.top += one.top;
            insets.right += one.right;
            insets.bottom += one.bottom;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        insets.left += lp.leftMargin;
        insets.top += lp.topMargin;
        insets.right += lp.rightMargin;
        insets.bottom += lp.bottomMargin;
    }

    /** Main-axis spec as a scrolling list gives it: fixed sizes exact, match_parent the list's size, else unbounded. */
    private static int mainSpec(int parentSpec, int used, int childSize) {
        if (childSize >= 0) {
            return MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childSize == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean horizontal = horizontal();
        int spans = Math.max(1, lm().spanCount);
        int crossSpec = horizontal ? heightSpec : widthSpec;
        int crossPadding = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED
                : spans > 1 ? MeasureSpec.EXACTLY : crossMode);
        int main = 0;
        int line = 0;
        int maxCross = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            itemInsets(child);
            LayoutParams lp = child.getLayoutParams();
            int mainInsets = horizontal ? insets.left + insets.right : insets.top + insets.bottom;
            int crossInsets = horizontal ? insets.top + insets.bottom : insets.left + insets.right;
            int childCross = getChildMeasureSpec(cellSpec, crossInsets, horizontal ? lp.height : lp.width);
            int childMain = mainSpec(horizontal ? widthSpec : heightSpec,
                    mainInsets + (horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom()),
                    horizontal ? lp.width : lp.height);
            if (horizontal) {
                child.measure(childMain, childCross);
                line = Math.max(line, child.getMeasuredWidth() + mainInsets);
                maxCross = Math.max(maxCross, (child.getMeasuredHeight() + crossInsets) * Math.min(spans, holders.size()));
            } else {
                child.measure(childCross, childMain);
                line = Math.max(line, child.getMeasuredHeight() + mainInsets);
                maxCross = Math.max(maxCross, (child.getMeasuredWidth() + crossInsets) * Math.min(spans, holders.size()));
            }
            if (i % spans == spans - 1 || i == holders.size() - 1) {
                main += line;
                line = 0;
            }
        }
        if (horizontal) {
            contentWidth = main + getPaddingLeft() + getPaddingRight();
            contentHeight = maxCross + crossPadding;
            setMeasuredDimension(resolveSize(contentWidth, widthSpec), resolveSize(contentHeight, heightSpec));
        } else {
            contentHeight = main + getPaddingTop() + getPaddingBottom();
            contentWidth = maxCross + crossPadding;
            setMeasuredDimension(resolveSize(contentWidth, widthSpec), resolveSize(contentHeight, heightSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = horizontal();
        int spans = Math.max(1, lm().spanCount);
        int cell = horizontal ? (getHeight() - getPaddingTop() - getPaddingBottom()) / spans
                : (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
        int mainTotal = horizontal ? Math.max(contentWidth, getWidth()) : Math.max(contentHeight, getHeight());
        int pos = horizontal ? getPaddingLeft() : getPaddingTop();
        int line = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            itemInsets(child);
            int span = i % spans;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left;
            int top;
            if (horizontal) {
                left = pos + insets.left;
                top = getPaddingTop() + span * cell + insets.top;
                if (lm().reverse) {
                    left = mainTotal - left - w;
                }
                line = Math.max(line, w + insets.left + insets.right);
            } else {
                left = getPaddingLeft() + span * cell + insets.left;
                top = pos + insets.top;
                if (lm().reverse) {
                    top = mainTotal - top - h;
                }
                line = Math.max(line, h + insets.top + insets.bottom);
            }
            child.layout(left, top, left + w, top + h);
            if (span == spans - 1 || i == holders.size() - 1) {
                pos += line;
                line = 0;
            }
        }
        applyPendingPosition();
        scrollTo(clamp(getScrollX(), maxScrollX()), clamp(getScrollY(), maxScrollY()));
    }

    private void applyPendingPosition() {
        if (pendingPosition < 0 || pendingPosition >= holders.size()) {
            pendingPosition = -1;
            return;
        }
        View child = holders.get(pendingPosition).itemView;
        pendingPosition = -1;
        int scroll = scrollOffset();
        int viewport = horizontal() ? getWidth() : getHeight();
        if (start(child) < scroll) {
            scroll = start(child);
        } else if (end(child) > scroll + viewport) {
            scroll = end(child) - viewport;
        }
        if (horizontal()) {
            scrollTo(clamp(scroll, maxScrollX()), getScrollY());
        } else {
            scrollTo(getScrollX(), clamp(scroll, maxScrollY()));
        }
    }

    /** Main-axis start of the item with its decoration and margins. */
    private int start(View child) {
        itemInsets(child);
        return horizontal() ? child.getLeft() - insets.left : child.getTop() - insets.top;
    }

    private int end(View child) {
        itemInsets(child);
        return horizontal() ? child.getRight() + insets.right : child.getBottom() + insets.bottom;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    int maxScrollX() {
        return Math.max(0, contentWidth - getWidth());
    }

    int maxScrollY() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return lm().canScrollHorizontally() ? Math.max(contentWidth, getWidth()) : getWidth();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return lm().canScrollVertically() ? Math.max(contentHeight, getHeight()) : getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    /** Smooth-scrolls so the item's start meets the list's start, as far as the content allows. */
    void smoothScrollToItem(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        int dx = horizontal() ? clamp(itemStart(position), maxScrollX()) - getScrollX() : 0;
        int dy = horizontal() ? 0 : clamp(itemStart(position), maxScrollY()) - getScrollY();
        if (dx == 0 && dy == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    /** The item whose start is at or before the current scroll offset. */
    int firstItemAtScroll() {
        int found = 0;
        for (int i = 0; i < holders.size(); i++) {
            if (itemStart(i) <= scrollOffset()) {
                found = i;
            }
        }
        return found;
    }

    int itemStart(int position) {
        return start(holders.get(position).itemView) - (horizontal() ? getPaddingLeft() : getPaddingTop());
    }

    int itemCount() {
        return holders.size();
    }

    int scrollOffset() {
        // The list scrolls by the View scroll offset here, so getScrollX and getScrollY change;
        // androidx ignores scrollTo, keeps both at 0 and moves its child views instead.
        return horizontal() ? getScrollX() : getScrollY();
    }

    boolean isHorizontalList() {
        return horizontal();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX(), maxScrollX()), clamp(scroller.getCurrY(), maxScrollY()));
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private boolean canScrollAxis() {
        return horizontal() ? lm().canScrollHorizontally() : lm().canScrollVertically();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                setScrollState(SCROLL_STATE_DRAGGING);
                return true;
            }
            startNestedScroll(horizontal() ? SCROLL_AXIS_HORIZONTAL : SCROLL_AXIS_VERTICAL);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canScrollAxis()) {
            float main = horizontal() ? event.getX() - downX : event.getY() - downY;
            float cross = horizontal() ? event.getY() - downY : event.getX() - downX;
            if (Math.abs(main) > touchSlop && Math.abs(main) > Math.abs(cross)) {
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                setScrollState(SCROLL_STATE_DRAGGING);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScrollAxis()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                scroller.abortAnimation();
                startNestedScroll(horizontal() ? SCROLL_AXIS_HORIZONTAL : SCROLL_AXIS_VERTICAL);
                return true;
            case MotionEvent.ACTION_MOVE: {
                int delta = (int) (horizontal() ? lastX - event.getX() : lastY - event.getY());
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    if (Math.abs(horizontal() ? event.getX() - downX : event.getY() - downY) <= touchSlop) {
                        return true;
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                lastX = event.getX();
                lastY = event.getY();
                dragBy(delta);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = -(horizontal() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    release(event.getActionMasked() == MotionEvent.ACTION_UP ? velocity : 0);
                }
                stopNestedScroll();
                return true;
            default:
                return true;
        }
    }

    private void dragBy(int delta) {
        int[] consumed = new int[2];
        int dx = horizontal() ? delta : 0;
        int dy = horizontal() ? 0 : delta;
        if (dispatchNestedPreScroll(dx, dy, consumed, null)) {
            dx -= consumed[0];
            dy -= consumed[1];
        }
        int oldX = getScrollX();
        int oldY = getScrollY();
        scrollTo(clamp(oldX + dx, maxScrollX()), clamp(oldY + dy, maxScrollY()));
        int usedX = getScrollX() - oldX;
        int usedY = getScrollY() - oldY;
        dispatchNestedScroll(usedX, usedY, dx - usedX, dy - usedY, null);
    }

    private void release(float velocity) {
        float vx = horizontal() ? velocity : 0;
        float vy = horizontal() ? 0 : velocity;
        if (dispatchNestedPreFling(vx, vy)) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        dispatchNestedFling(vx, vy, true);
        if (snapHelper != null) {
            snapHelper.snap(this, Math.abs(velocity) < minFlingVelocity ? 0 : velocity);
        } else if (Math.abs(velocity) >= minFlingVelocity) {
            scroller.fling(getScrollX(), getScrollY(), (int) vx, (int) vy, 0, maxScrollX(), 0, maxScrollY());
            setScrollState(SCROLL_STATE_SETTLING);
            postInvalidateOnAnimation();
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /** Item layout params that also carry the item's holder. */
    private static class ItemParams extends MarginLayoutParams {
        ViewHolder holder;

        ItemParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        ItemParams(LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof ItemParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ItemParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ItemParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new ItemParams(p);
    }
}
