/*
 * Caches the icon, container, name and toggle views of one app row, looked up once by id, so
 * AppListAdapter can keep the holder in the row's tag and rebind recycled rows without further
 * lookups.
 */
package animation.picker;

import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.widget.CommonImageView;

class AppViewHolder
{
    CommonImageView icon;
    RelativeLayout container;
    TextView nameView;
    BbkMoveBoolButton toggle;

    AppViewHolder(AppListAdapter adapter, View view)
    {
        icon = (CommonImageView)view.findViewById(R.id.preview);
        toggle = (BbkMoveBoolButton)view.findViewById(R.id.checkBoxBtn);
        nameView = (TextView)view.findViewById(R.id.text);
        container = (RelativeLayout)view.findViewById(R.id.draw_relativelayout);
    }
}
