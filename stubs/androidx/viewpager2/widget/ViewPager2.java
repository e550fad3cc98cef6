// Stand-in for androidx ViewPager2: shows one page of its adapter at a time through an inner horizontal RecyclerView
// (its child 0) that snaps to pages; setCurrentItem moves to a page and tells the callbacks (e = register callback).
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h1;
import androidx.recyclerview.widget.n2;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends ViewGroup {
    private final RecyclerView recyclerView;
    private final List<o_2> callbacks = new ArrayList<>();
    private int currentItem;
    private int reportedItem = -1;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(RecyclerView.HORIZONTAL, false));
        new n2().b(recyclerView);
        recyclerView.j(new h1() {
            @Override
            public void a(RecyclerView view, int newState) {
                for (o_2 callback : new ArrayList<>(callbacks)) {
                    callback.a(newState);
                }
                if (newState == 0 && view.getWidth() > 0) {
                    currentItem = Math.round(view.getScrollX() / (float) view.getWidth());
                    reportSelected();
                }
            }

            @Override
            public void b(RecyclerView view, int dx, int dy) {
                int width = view.getWidth();
                if (width <= 0) {
                    return;
                }
                int scroll = view.getScrollX();
                for (o_2 callback : new ArrayList<>(callbacks)) {
                    callback.b(scroll / width, (scroll % width) / (float) width, scroll % width);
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
        recyclerView.m0(currentItem);
        reportSelected();
    }

    /** registerOnPageChangeCallback. */
    public void e(o_2 callback) {
        callbacks.add(callback);
    }

    private void reportSelected() {
        if (currentItem != reportedItem && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            reportedItem = currentItem;
            for (o_2 callback : new ArrayList<>(callbacks)) {
                callback.c(currentItem);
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
            recyclerView.m0(currentItem);
        }
        reportSelected();
    }
}
