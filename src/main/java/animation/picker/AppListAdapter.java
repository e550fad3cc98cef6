/*
 * Lists apps in a ListView, each row with an icon, a name and an on/off toggle that mirrors the
 * AppInfo selection flag. getView reuses row views through an AppViewHolder kept in the view's
 * tag, and on each bind it attaches a fresh AppCheckListener, so a toggle change updates the
 * AppInfo and reaches the OnSelectionChangedListener. The list passed to the constructor is kept
 * by reference, so the caller and the adapter share it.
 */
package animation.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.animation.AppIconLoader;
import app.animation.VivoUtils;

import animation.AnimationConstants;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class AppListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Read directly by AppCheckListener, both for its range check and to match the AppInfo bound
     * to a row.
     */
    ArrayList<AppInfo> apps;
    OnSelectionChangedListener listener;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps)
    {
        this.context = context;
        this.apps = apps;
    }

    public void setAllChecked(boolean selected)
    {
        AppInfo app;
        // The update clause runs after each next(), so every AppInfo gets the flag before the list
        // is redrawn.
        for(Iterator<AppInfo> iterator = apps.iterator(); iterator.hasNext(); app.setSelected(selected))
             app = (AppInfo)iterator.next();

        notifyDataSetChanged();
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        return apps.size();
    }

    @Override
    public Object getItem(int i)
    {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent)
    {
        AppViewHolder viewHolder;
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.application_list_item, parent, false);
            viewHolder = new AppViewHolder(this, view);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (AppViewHolder)view.getTag();
        }
        // These size changes run on every bind, so recycled rows get the same icon size and row
        // height as newly inflated ones; large font levels give the row a height of 80 dp.
        if(AnimationConstants.romVersion >= 11F)
        {
            android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)viewHolder.icon.getLayoutParams();
            layoutparams.width = (int)context.getResources().getDimension(R.dimen.app_select_page_spacer_size);
            layoutparams.height = (int)context.getResources().getDimension(R.dimen.app_select_page_spacer_size);
            viewHolder.icon.setLayoutParams(layoutparams);
        }
        if(VivoUtils.getFontSizeLevel(context) >= 6)
        {
            android.view.ViewGroup.LayoutParams layoutparams1 = viewHolder.container.getLayoutParams();
            layoutparams1.height = VivoUtils.pxFromDp(80);
            viewHolder.container.setLayoutParams(layoutparams1);
        }
        if(VivoUtils.isTouchExplorationOn())
            viewHolder.toggle.setFocusable(true);
        // AppCheckListener compares this tag with apps.get(position), so events from a row that
        // has since been bound to another app are ignored.
        viewHolder.toggle.setTag(apps.get(i));
        viewHolder.icon.setTag(((AppInfo)apps.get(i)).getPackageName());
        AppIconLoader.getInstance().load(context, viewHolder.icon, ((AppInfo)apps.get(i)).getPackageName());
        viewHolder.nameView.setText(((AppInfo)apps.get(i)).getAppName());
        // The previous bind's listener is detached here, so restoring the checked state does not
        // report a selection change.
        viewHolder.toggle.setOnBBKCheckedChangeListener(null);
        if(viewHolder.toggle.isChecked() != ((AppInfo)apps.get(i)).isSelected())
            viewHolder.toggle.setChecked(((AppInfo)apps.get(i)).isSelected());
        // The listener captures this bind's position i and holder, so each bind replaces the
        // previous row's listener.
        viewHolder.toggle.setOnBBKCheckedChangeListener(new AppCheckListener(this, i, viewHolder));
        return view;
    }
}
