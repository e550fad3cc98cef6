/*
 * Forwards a click, with its view, to the listener field of the given StyleAdapter.
 */
package animation.picker;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final StyleAdapter adapter;

    OptionClickListener(StyleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v);
    }
}
