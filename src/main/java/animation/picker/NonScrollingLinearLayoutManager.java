/*
 * A LinearLayoutManager whose horizontal scrolling is switched off; the adapter and context
 * arguments are ignored.
 */
package animation.picker;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollingLinearLayoutManager extends LinearLayoutManager {

    public NonScrollingLinearLayoutManager(Object adapter, Context context, int horizontal, boolean flag) {
        super(horizontal, flag);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
