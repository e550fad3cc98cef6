/*
 * Shows one page of animation choices in a RecyclerView grid, each cell an icon and a label, and
 * marks two separate items: the selected one gets a selected mark and a scrolling label, the
 * checked one a checkmark and an accent text colour. The adapter copies the full list into its own
 * ArrayList, and page and pageSize pick the slice shown. Bound cells work with absolute indices,
 * and icon clicks reach the OnItemClickListener through ItemClickListener.
 */
package animation.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.VivoUtils;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.AnimationBean;

import java.util.ArrayList;
import java.util.List;

public class AnimationAdapter extends RecyclerView.Adapter
{
    private List<AnimationBean> items;
    OnItemClickListener listener;
    /**
     * Both highlight indices are absolute positions in items, and -1, set by the constructor,
     * marks nothing.
     */
    private int selectedIndex;
    private int checkedIndex;
    private Context context;
    private int page;
    private int pageSize;

    @Override
    public int getItemCount()
    {
        // Full pages report pageSize and the last page reports the remainder: 10 items with
        // pageSize 4 give 4, 4 and 10 - 8 = 2.
        if(items.size() > ((page + 1) * pageSize))
            return pageSize;
        else
            return items.size() - page * pageSize;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        AnimationViewHolder animationViewHolder = (AnimationViewHolder)viewholder;
        // With page 2 and pageSize 4, position 1 becomes item 9, and that index is used for the
        // highlight checks and the click listener.
        int absolutePosition = position + page * pageSize;
        AnimationBean striker = (AnimationBean)items.get(absolutePosition);
        animationViewHolder.label.setText(striker.getName());
        animationViewHolder.icon.setImageResource(striker.getDrawableId());
        animationViewHolder.icon.setContentDescription(striker.getName());
        animationViewHolder.label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        if(selectedIndex == absolutePosition)
        {
            animationViewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else
        {
            animationViewHolder.selectedMark.setVisibility(View.GONE);
        }
        // Marquee scrolling runs only while the TextView is selected, so only the selected label
        // scrolls when it is too long; other labels drop the ellipsize mode.
        if(selectedIndex == absolutePosition)
        {
            animationViewHolder.label.setSelected(true);
            animationViewHolder.label.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
            animationViewHolder.label.setSelected(true);
        } else
        {
            animationViewHolder.label.setSelected(false);
            animationViewHolder.label.setEllipsize(null);
            animationViewHolder.label.setSelected(false);
        }
        if(checkedIndex == absolutePosition)
        {
            animationViewHolder.checkMark.setVisibility(View.VISIBLE);
            // R.color.checkmark is used unless this check passes and getColorMode() is nonzero, in
            // which case getSystemPrimaryColor2() is used.
            if(VivoUtils.isFuntouchOs13())
            {
                if(VivoUtils.getColorMode() == 0)
                    animationViewHolder.label.setTextColor(context.getResources().getColor(R.color.checkmark));
                else
                    animationViewHolder.label.setTextColor(VivoUtils.getSystemPrimaryColor2());
            } else
            {
                animationViewHolder.label.setTextColor(context.getResources().getColor(R.color.checkmark));
            }
        } else
        {
            animationViewHolder.checkMark.setVisibility(View.GONE);
            // Every unchecked cell gets a night or day colour, which clears any accent colour left
            // on a recycled holder.
            if(VivoUtils.isNightModeUsed(context))
                animationViewHolder.label.setTextColor(context.getResources().getColor(17170443));
            else
                animationViewHolder.label.setTextColor(context.getResources().getColor(17170444));
        }
        animationViewHolder.icon.setOnClickListener(new ItemClickListener(this, absolutePosition));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.animation_item, viewgroup, false);
        return new AnimationViewHolder(this, view, null);
    }

    /**
     * notifyDataSetChanged redraws every cell, so the previously marked cells and the newly marked
     * ones both update.
     */
    public void setHighlight(int selectedIndex, int checkedIndex)
    {
        this.selectedIndex = selectedIndex;
        this.checkedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    /**
     * The caller's list is copied into the adapter's own list and is never stored itself.
     */
    public void setItems(List<AnimationBean> animations)
    {
        if(items != null)
            items.clear();
        else
            items = new ArrayList();
        items.addAll(animations);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public AnimationAdapter(List<AnimationBean> items1, Context context, int page, int pageSize)
    {
        items = new ArrayList();
        checkedIndex = -1;
        selectedIndex = -1;
        items.addAll(items1);
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
    }
}
