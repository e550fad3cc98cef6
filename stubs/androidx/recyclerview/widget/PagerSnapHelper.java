// Stand-in for androidx PagerSnapHelper; v() gives the last release velocity.
package androidx.recyclerview.widget;

public class PagerSnapHelper {
    private float velocity;

    /** Attaches to the list; it then settles on one item after each drag. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.snapHelper = this;
        }
    }

    /** The velocity (px/s, positive towards later items) of the last release. */
    public float v() {
        return velocity;
    }

    void snap(RecyclerView recyclerView, float releaseVelocity) {
        velocity = releaseVelocity;
        int count = recyclerView.itemCount();
        if (count == 0) {
            return;
        }
        int current = recyclerView.firstItemAtScroll();
        int target;
        if (releaseVelocity > 0) {
            target = current + 1;
        } else if (releaseVelocity < 0) {
            target = current;
        } else {
            int next = Math.min(current + 1, count - 1);
            int offset = recyclerView.scrollOffset();
            target = offset - recyclerView.itemStart(current) <= recyclerView.itemStart(next) - offset ? current : next;
        }
        recyclerView.smoothScrollToItem(Math.max(0, Math.min(target, count - 1)));
    }
}
