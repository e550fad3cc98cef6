/*
 * Shows one page of style options in a RecyclerView, each with an icon and a label from a string
 * resource, and tracks two absolute indices: activeIndex, shown with a checkmark and an accent
 * scrolling label, and selectedIndex, shown with the selected mark. Both start at the
 * constructor's selectedIndex, and each setter redraws the whole list. page and pageSize choose
 * the slice of styles shown, and a negative page uses positions as given. Item clicks go to an
 * OptionClickListener that is built with only the adapter.
 */
package animation.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.SettingsUtils;
import app.animation.VivoUtils;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.UsbStyleBean;

import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter
{
    private Context context;
    OnStyleItemClickListener listener;
    private List<UsbStyleBean> styles;
    /**
     * Index of the style shown as in use; callers read it through getActiveIndex.
     */
    private int activeIndex;
    private int selectedIndex;
    private int page;
    private int pageSize;

    @Override
    public int getItemCount()
    {
        // Paging works as in AnimationAdapter: with 7 styles and pageSize 3, pages 0 and 1 show 3
        // items and page 2 shows 7 - 6 = 1.
        if(styles.size() > ((page + 1) * pageSize))
            return pageSize;
        else
            return styles.size() - page * pageSize;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position)
    {
        if(viewholder instanceof StyleViewHolder)
        {
            if(styles != null && styles.size() > 0)
            {
                if(styles.get(position) != null)
                {
                    StyleViewHolder styleViewHolder = (StyleViewHolder)viewholder;
                    // With page 1 and pageSize 3, position 2 maps to style 5; with a negative
                    // page, position 2 stays style 2.
                    int absolutePosition = page < 0 ? position : position + page * pageSize;
                    UsbStyleBean style = styles.get(absolutePosition);
                    styleViewHolder.styleIcon.setImageResource(style.getDrawableId());
                    styleViewHolder.label.setText(context.getResources().getString(style.getName()));
                    // All four combinations of the two indices are handled, and each branch sets
                    // both marks, so a recycled holder keeps no mark from its previous item.
                    if(selectedIndex == absolutePosition && activeIndex == absolutePosition)
                    {
                        styleViewHolder.selectedMark.setVisibility(View.VISIBLE);
                        styleViewHolder.checkMark.setVisibility(View.VISIBLE);
                    } else
                    if(activeIndex == absolutePosition)
                    {
                        styleViewHolder.selectedMark.setVisibility(View.INVISIBLE);
                        styleViewHolder.checkMark.setVisibility(View.VISIBLE);
                    } else
                    if(selectedIndex == absolutePosition)
                    {
                        styleViewHolder.selectedMark.setVisibility(View.VISIBLE);
                        styleViewHolder.checkMark.setVisibility(View.INVISIBLE);
                    } else
                    {
                        styleViewHolder.selectedMark.setVisibility(View.INVISIBLE);
                        styleViewHolder.checkMark.setVisibility(View.INVISIBLE);
                    }
                    // i holds the night or day base colour chosen here; the active branch below
                    // overrides the label colour and the inactive branch reapplies i.
                    int i;
                    if(SettingsUtils.isNightModeUsed())
                    {
                        styleViewHolder.label.setTextColor(-1);
                        i = -1;
                    } else
                    {
                        styleViewHolder.label.setTextColor(-16777216);
                        i = -16777216;
                    }
                    if(activeIndex == absolutePosition)
                    {
                        styleViewHolder.label.setSelected(true);
                        styleViewHolder.label.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
                        styleViewHolder.label.setSelected(true);
                        // Together the three conditions cover every case: the accent resource when
                        // this check fails or getColorMode() is 0, and getSystemPrimaryColor2()
                        // otherwise.
                        if(VivoUtils.isFuntouchOs13() && VivoUtils.getColorMode() == 0)
                            styleViewHolder.label.setTextColor(context.getColor(R.color.complete_finished_button_text_color));
                        else
                        if(VivoUtils.isFuntouchOs13() && VivoUtils.getColorMode() != 0)
                            styleViewHolder.label.setTextColor(VivoUtils.getSystemPrimaryColor2());
                        else
                        if(!VivoUtils.isFuntouchOs13())
                            styleViewHolder.label.setTextColor(context.getColor(R.color.complete_finished_button_text_color));
                    } else
                    {
                        styleViewHolder.label.setSelected(false);
                        styleViewHolder.label.setEllipsize(null);
                        styleViewHolder.label.setSelected(false);
                        styleViewHolder.label.setTextColor(i);
                    }
                    // The click listener receives only the adapter and no item position.
                    styleViewHolder.itemView.setOnClickListener(new OptionClickListener(this));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        View styleViewHolder = LayoutInflater.from(context).inflate(R.layout.style_item, viewgroup, false);
        return new StyleViewHolder(this, styleViewHolder);
    }

    public int getActiveIndex()
    {
        return activeIndex;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setActiveIndex(int activeIndex)
    {
        this.activeIndex = activeIndex;
        notifyDataSetChanged();
    }

    /**
     * activeIndex and selectedIndex both start at selectedIndex, so the initial style shows both
     * marks; the styles list is stored by reference.
     */
    public StyleAdapter(Context context, List<UsbStyleBean> styles, OnStyleItemClickListener listener, int selectedIndex, int page, int pageSize)
    {
        this.context = context;
        this.styles = styles;
        activeIndex = selectedIndex;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        this.page = page;
        this.pageSize = pageSize;
    }
}
