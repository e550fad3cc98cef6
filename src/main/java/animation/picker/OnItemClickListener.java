/*
 * Callback for a tapped animation item, receiving the view and its absolute index.
 */
package animation.picker;

import android.view.View;

public interface OnItemClickListener
{
    void onItemClick(View view, int position);
}
