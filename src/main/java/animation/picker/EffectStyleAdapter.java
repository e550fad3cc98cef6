/*
 * Lists animation effect previews, one row per EffectStyleBean, each with a preview image, a
 * selection marker and a badge. Two positions are tracked apart: selectedPosition and
 * highlightPosition. Both start at the constructor's selectedPosition, and each has its own setter
 * that rebinds every row. All rows share the one click listener passed in, so the tapped row is
 * known only through the view handed to it.
 */
package animation.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.EffectStyleBean;

import java.util.List;

public class EffectStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文
    private Context context;
    //动画效果列表
    private List<EffectStyleBean> styles;
    //点击事件
    private View.OnClickListener clickListener;
    //当前选择
    private int selectedPosition;
    /**
     * Row that shows the badge; it may differ from selectedPosition, which shows the marker.
     */
    private int highlightPosition;

    public EffectStyleAdapter(Context context, List<EffectStyleBean> styles, View.OnClickListener clickListener, int selectedPosition) {
        this.context = context;
        this.styles = styles;
        this.clickListener = clickListener;
        this.selectedPosition = selectedPosition;
        this.highlightPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // One row per bean, with no paging or offset.
        return styles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EffectStyleViewHolder) {
            if (styles == null || styles.size() <= 0 || styles.get(position) == null) {
                return;
            }
            EffectStyleViewHolder viewHolder = (EffectStyleViewHolder) holder;
            position += 0;
            EffectStyleBean bean = styles.get(position);
            viewHolder.image.setImageResource(bean.getDrawableId());
            //document类内容描述信息，为了辅助使用，提示信息
            viewHolder.image.setContentDescription(bean.getName());
            // Four cases: both positions on this row show the marker and the badge, highlight
            // alone shows the badge, selection alone shows the marker, and neither hides both.
            // Every branch leaves both views set, so a reused holder carries nothing over.
            if (selectedPosition == position && highlightPosition == position) {
                viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.VISIBLE);
            } else if (highlightPosition  == position) {
                viewHolder.badge.setVisibility(View.VISIBLE);
                if (selectedPosition != position) {
                    viewHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                }
            } else if(selectedPosition == position) {
                viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
            }


            // Set on every bind, because holders are reused across rows.
            viewHolder.itemView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_apps_style, parent, false);
        return new EffectStyleViewHolder(this, view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
        notifyDataSetChanged();
    }


}
