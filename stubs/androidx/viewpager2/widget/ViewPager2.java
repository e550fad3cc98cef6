// Stand-in for androidx ViewPager2: shows one page of its adapter at a time through an inner horizontal RecyclerView
// (its child 0) that snaps to pages; setCurrentItem moves to a page and tells the callbacks.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages only horizontally, with no orientation setting, and this class can be subclassed, unlike
 * androidx ViewPager2, which is final. The current page is read back from the inner RecyclerView
 * once its scroll settles. onPageSelected fires only when the page differs from the last one
 * reported, and setAdapter clears that record.
 */
public class ViewPager2 extends ViewGroup {
    public abstract static class OnPageChangeCallback {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }
    }

    private final RecyclerView recyclerView;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    private int reportedItem = -1;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPageScrollStateChanged(newState);
                }
                if (newState == 0 && view.getWidth() > 0) {
                    currentItem = Math.round(view.getScrollX() / (float) view.getWidth());
                    reportSelected();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int width = view.getWidth();
                if (width <= 0) {
                    return;
                }
                int scroll = view.getScrollX();
                for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPageScrolled(scroll / width, (scroll % width) / (float) width, scroll % width);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        reportedItem = -1;
        if (isLaidOut()) {
            reportSelected();
        }
    }

    public void setCurrentItem(int item) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        // The page changes at once, with no animation. In androidx, ViewPager2.setCurrentItem(int)
        // scrolls smoothly to the page.
        recyclerView.scrollToPosition(currentItem);
        reportSelected();
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    private void reportSelected() {
        if (currentItem != reportedItem && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            reportedItem = currentItem;
            for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                callback.onPageSelected(currentItem);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        recyclerView.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, LayoutParams.MATCH_PARENT),
                getChildMeasureSpec(heightMeasureSpec, verticalPadding, LayoutParams.MATCH_PARENT));
        setMeasuredDimension(resolveSize(recyclerView.getMeasuredWidth() + horizontalPadding, widthMeasureSpec),
                resolveSize(recyclerView.getMeasuredHeight() + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = recyclerView;
        child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        if (changed) {
            recyclerView.scrollToPosition(currentItem);
        }
        reportSelected();
    }
}
