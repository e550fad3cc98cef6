/*
 * Binds the row of light effect category tabs, each with an icon and a title from a
 * LightEffectTabBean. One tab at a time is selected. It gets the selected state on its label and
 * icon, a marquee title and an accent color, while the other tabs use tab_shade. Every tab shares
 * the click listener passed in, and setSelectedPosition clamps its input before rebinding all
 * tabs.
 */
package animation.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.VivoUtils;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.LightEffectTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LightEffectTabAdapter
 * @Description: 显示灯效类别的按钮的显示列表
 */
public class LightEffectTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //数据
    private List<LightEffectTabBean> tabs = new ArrayList<>();
    //点击事件
    private View.OnClickListener clickListener;
    //当前选择
    private int selectedPosition = 0;
    //上下文
    Context context;

    /**
     * Stores selectedPosition as given, without the 0 to 4 clamp that setSelectedPosition applies.
     */
    public LightEffectTabAdapter(Context context, List<LightEffectTabBean> tabs, View.OnClickListener clickListener, int selectedPosition) {
        this.context = context;
        this.tabs = tabs;
        this.clickListener = clickListener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LightEffectTabViewHolder) {
            if (tabs == null || tabs.size() <= 0 || tabs.get(position) == null) {
                return;
            }
            LightEffectTabViewHolder viewHolder = (LightEffectTabViewHolder) holder;
            LightEffectTabBean bean = tabs.get(position);
            viewHolder.label.setText(bean.getTitle());
            viewHolder.icon.setImageResource(bean.getDrawableId());
            // Setting the label as selected is what lets the MARQUEE ellipsize scroll the title.
            if (this.selectedPosition == position) {
                viewHolder.label.setSelected(true);
                viewHolder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                viewHolder.icon.setSelected(true);
                // The label is color_red, except when VivoUtils.isFuntouchOs13() is true and the
                // color mode is not 0; then the system primary color is used.
                if (VivoUtils.isFuntouchOs13()) {
                    if(VivoUtils.getColorMode() == 0) {
                        viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_red));
                    }else {
                        viewHolder.label.setTextColor(VivoUtils.getSystemPrimaryColor2());
                    }
                } else if(!VivoUtils.isFuntouchOs13()){
                    viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_red));
                }
            } else {
                // Unselected tabs reset selection, ellipsizing and color, so a reused holder does
                // not keep the selected look.
                viewHolder.label.setSelected(false);
                viewHolder.label.setEllipsize(null);
                viewHolder.icon.setSelected(false);
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.tab_shade));
            }
            viewHolder.itemView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lighteffect_tab, parent, false);
        return new LightEffectTabViewHolder(this, view);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only 0 to 4 are kept; any other value, such as 7 or −1, selects tab 0.
        if (selectedPosition < 0 || selectedPosition > 4) {
            selectedPosition = 0;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
