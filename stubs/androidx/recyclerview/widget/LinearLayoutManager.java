// Stand-in for androidx LinearLayoutManager: a row (HORIZONTAL) or column (VERTICAL) layout, optionally reversed.
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }
}
