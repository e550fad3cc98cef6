/*
 * Toggles the title divider of the light-effect screen depending on whether the list sits at its
 * very top. On each scroll it records the height and top offset of the first visible row, keyed by
 * its position. It then sums the recorded heights of all rows above that row to estimate how far
 * the list has moved. The activity's dividerShown flag prevents repeated showDivider calls when
 * the state has not changed.
 */
package com.vivo.globalanimation.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

class LightEffectScrollListener2 implements AbsListView.OnScrollListener {
    private int firstVisibleItem;
    /**
     * Height of each row that has been first visible, keyed by adapter position; a position never
     * seen reads as 0.
     */
    private SparseIntArray itemHeights;
    private SparseIntArray itemTops;
    final LightEffectSettingsActivity activity;

    LightEffectScrollListener2(LightEffectSettingsActivity activity) {
        this.activity = activity;
        firstVisibleItem = 0;
        itemHeights = new SparseIntArray(0);
        itemTops = new SparseIntArray(0);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
        int totalHeight = 0;
        if (absListView.getChildCount() > 0) {
            this.firstVisibleItem = firstVisible;
            View childAt = absListView.getChildAt(0);
            this.itemHeights.append(this.firstVisibleItem, childAt.getHeight());
            this.itemTops.append(this.firstVisibleItem, childAt.getTop());
            // Example: first visible row 2, rows 0 and 1 recorded at 48 px each, top at -10, gives
            // 96 - (-10) = 106, which is not 0, so the divider is shown; at the top, row 0 with
            // top 0 gives 0 and the divider is hidden.
            for (int position = 0; position < this.firstVisibleItem; position++) {
                totalHeight += this.itemHeights.get(position);
            }
            // the title divider is shown only while the list is scrolled away from its top
            if (totalHeight - this.itemTops.get(this.firstVisibleItem) == 0) {
                if (activity.dividerShown) {
                    activity.titleView.showDivider(false);
                    activity.dividerShown = false;
                    return;
                }
                return;
            } else if (!activity.dividerShown) {
                activity.titleView.showDivider(true);
                activity.dividerShown = true;
                return;
            } else {
                return;
            }
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
