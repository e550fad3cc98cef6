/*
 * Callback that receives the view of the clicked fade style row.
 */
package animation.picker;

import android.view.View;

public interface OnStyleItemClickListener {

    public void onItemClick(View v);
}
