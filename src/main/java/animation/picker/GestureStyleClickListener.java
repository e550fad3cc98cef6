/*
 * Forwards a row click, with the clicked view, to the OnGestureItemClickListener in the adapter's
 * listener field.
 */
package animation.picker;

import android.view.View;

class GestureStyleClickListener implements View.OnClickListener {
    final GestureStyleAdapter adapter;

    GestureStyleClickListener(GestureStyleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v);
    }
}
