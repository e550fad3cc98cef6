// Stand-in for androidx ViewPager: the pager the app's VivoViewPager extends and OverScrollLayout checks for; it gives
// its adapter and current page, and keeps the page-change listeners added with c().
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private final List<n_2> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** addOnPageChangeListener. */
    public void c(n_2 listener) {
        listeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + i * width;
            getChildAt(i).layout(left, getPaddingTop(), left + width, b - t - getPaddingBottom());
        }
    }
}
