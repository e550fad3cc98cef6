/*
 * Applies a row's toggle change to the AppInfo bound at a fixed position and reports it to the
 * adapter's OnSelectionChangedListener.
 */
package animation.picker;

import android.widget.BbkMoveBoolButton;

import com.vivo.globalanimation.bean.AppInfo;

class AppCheckListener
    implements android.widget.BbkMoveBoolButton.OnCheckedChangeListener
{
    final AppListAdapter adapter;
    final AppViewHolder holder;
    final int position;

    AppCheckListener(AppListAdapter adapter, int i, AppViewHolder viewHolder)
    {
        this.adapter = adapter;
        position = i;
        holder = viewHolder;
    }

    public void onCheckedChanged(BbkMoveBoolButton boolbutton, boolean flag)
    {
        AppInfo info;
        // When there are no apps or the position is past the end, the toggle is flipped back and
        // no model changes.
        if(adapter.apps == null || adapter.apps.size() == 0 || adapter.apps.size() - 1 < position)
        {
            boolbutton.setChecked(!flag);
        } else
        {
            info = (AppInfo)holder.toggle.getTag();
            // The toggle's tag is the AppInfo from the row's latest bind, and if it is not the
            // same object as apps.get(position), nothing is updated.
            if(info != adapter.apps.get(position))
                return;
            info.setSelected(flag);
            if(adapter.listener != null)
                adapter.listener.onSelectionChanged(position, flag);
        }
    }
}
