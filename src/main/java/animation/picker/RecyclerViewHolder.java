/*
 * Holds one page's inner RecyclerView, found by R.id.recycler in the inflated page view, for
 * RecyclerPagerAdapter to configure.
 */
package animation.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.globalanimation.R;

class RecyclerViewHolder extends RecyclerView.ViewHolder {
    //页面内的列表
    RecyclerView recyclerView;

    RecyclerViewHolder(View view) {
        super(view);
        recyclerView = view.findViewById(R.id.recycler);
    }
}
