package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal item spacing of the style pages and tab rows: space on each side between two items,
 * edge before the first item and after the last.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;

    public SpacingItemDecoration(int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    public SpacingItemDecoration(int space, Context context) {
        this(space, 0);
    }

    public SpacingItemDecoration(int space) {
        this(space, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        int start = position == 0 ? edge : space;
        int end = position == count - 1 ? edge : space;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(end, 0, start, 0);
        } else {
            outRect.set(start, 0, end, 0);
        }
    }
}
