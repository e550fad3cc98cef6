/*
 * Forwards a click on an animation icon to the adapter's OnItemClickListener, passing the absolute
 * index fixed at bind time; with no listener set, the click does nothing.
 */
package animation.picker;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
    final int position;
    final AnimationAdapter adapter;

    ItemClickListener(AnimationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onItemClick(v, position);
        }
    }
}
