/*
 * Binds a set of color swatches. Positions 0 to 4 show fixed drawables from colorStyles. Later
 * positions show solid or gradient ovals, chosen by type, painted in code from each
 * ColorStyleBean's color array, or they show a disabled placeholder. selectedPosition is an
 * adapter position, so the marker stays on the same slot when type switches lists. setType and
 * setSelectedPosition each call notifyDataSetChanged, so callers only set the value and every row
 * is rebound.
 */
package animation.picker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.GbaLog;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.ColorStyleBean;

import java.util.LinkedList;
import java.util.List;

public class ColorStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Fixed swatches shown at positions 0 to 4, ahead of the list chosen by type.
     */
    private List<ColorStyleBean> colorStyles;
    /**
     * Used for positions past 4 when type is 0; entry i appears at adapter position i + 5.
     */
    private LinkedList<ColorStyleBean> solidColorStyles;
    /**
     * Used in place of solidColorStyles when type is 1, with the same offset of five.
     */
    private LinkedList<ColorStyleBean> gradientStyles;
    private View.OnClickListener clickListener;
    /**
     * Adapter position of the marked swatch, not an index into one list; 6 means solid entry 1 or
     * gradient entry 1, depending on type.
     */
    private int selectedPosition;
    /**
     * 0 selects the solid list and 1 the gradient list.
     */
    private int type;


    public ColorStyleAdapter(Context context, List<ColorStyleBean> colorStyles,
                             LinkedList<ColorStyleBean> solidColorStyles,
                             LinkedList<ColorStyleBean> gradientStyles,
                             View.OnClickListener clickListener,
                             int selectedPosition,
                             int type) {
        this.context = context;
        this.colorStyles = colorStyles;
        this.solidColorStyles = solidColorStyles;
        this.gradientStyles = gradientStyles;
        this.clickListener = clickListener;
        this.selectedPosition = selectedPosition;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Count is the fixed swatches plus the list chosen by type; five fixed entries and eight
        // solid ones give 13 when type is 0.
        int size = colorStyles.size();
        if (this.type == 0) {
            size += solidColorStyles.size();
        } else {
            size += gradientStyles.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GbaLog.debug("ColorStyleAdapter", "onBindViewHolder, type = " + this.type);
        if (holder instanceof IconViewHolder) {
            IconViewHolder colorHolder = (IconViewHolder) holder;
            //document类内容描述信息，为了辅助使用，提示信息
            colorHolder.image.setContentDescription(context.getResources().getString(R.string.bind_color_style));
            // Positions 0 to 4 read colorStyles at the same index and return before the type
            // branch is reached.
            if (position <= 4) {
                if (this.colorStyles == null || this.colorStyles.size() <= 0 || this.colorStyles.get(position) == null) {
                    return;
                }
                ColorStyleBean bean = this.colorStyles.get(position);
                colorHolder.image.setImageResource(bean.getDrawableId());
                if (selectedPosition == position) {
                    colorHolder.selectedIndicator.setVisibility(View.VISIBLE);
                    colorHolder.badge.setVisibility(View.GONE);
                } else {
                    colorHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                }
                // Fixed swatches are always enabled and clickable.
                colorHolder.itemView.setEnabled(true);
                colorHolder.itemView.setOnClickListener(this.clickListener);
                return;
            }
            if (type==0){
                if (solidColorStyles == null || solidColorStyles.size() <= 0 || solidColorStyles.get(position - 5) == null) {
                    return;
                }
                ColorStyleBean bean = solidColorStyles.get(position - 5);
                // A bean whose second color is Integer.MAX_VALUE and whose drawable id is not -1
                // is a placeholder. Its drawable becomes the background, the item is disabled, and
                // it gets no click listener and no selection marker.
                if (bean.getColors()[1] == Integer.MAX_VALUE && bean.getDrawableId() != -1) {
                    colorHolder.image.setBackgroundResource(bean.getDrawableId());
                    colorHolder.itemView.setEnabled(false);
                    colorHolder.badge.setVisibility(View.GONE);
                    return;
                } else {
                    colorHolder.itemView.setEnabled(true);
                    colorHolder.itemView.setOnClickListener(this.clickListener);
                }
                // Index 1 of the color array is the fill color. A new single-color oval is built
                // on each bind and replaces the image drawable.
                if (bean.getColors() != null) {
                        ImageView imageView = colorHolder.image;
                        int color =bean.getColors()[1];
                        GradientDrawable gradientDrawable =new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.OVAL);
                        gradientDrawable.setColor(color);
                        imageView.setImageDrawable(gradientDrawable);
                }

                // Selection hides the badge; an unselected row leaves the badge visibility as it
                // was.
                if (selectedPosition == position) {
                    colorHolder.selectedIndicator.setVisibility(View.VISIBLE);
                    colorHolder.badge.setVisibility(View.GONE);
                } else {
                    colorHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                }

            }else if (type==1){
                if (gradientStyles == null || gradientStyles.size() <= 0 || gradientStyles.get(position - 5) == null) {
                    return;
                }
                // Same mapping as the solid branch: position 7 reads gradientStyles.get(2).
                ColorStyleBean bean = gradientStyles.get(position - 5);
                if (bean.getColors()[1] == Integer.MAX_VALUE && bean.getDrawableId() != -1) {
                    colorHolder.image.setBackgroundResource(bean.getDrawableId());
                    colorHolder.itemView.setEnabled(false);
                    colorHolder.badge.setVisibility(View.GONE);
                    return;
                } else {
                    colorHolder.itemView.setEnabled(true);
                    colorHolder.itemView.setOnClickListener(this.clickListener);
                }
                // 检查颜色数组是否有效
                if (bean.getColors() != null) {
                    ImageView imageView = colorHolder.image;
                    // Indexes 1 and 2 are the start and end colors; by default GradientDrawable
                    // runs them from top to bottom.
                    int[] colors = new int[]{bean.getColors()[1], bean.getColors()[2]};
                    // 创建渐变drawable
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                    gradientDrawable.setColors(colors);

                    imageView.setImageDrawable(gradientDrawable);
                }

                if (selectedPosition == position) {
                    colorHolder.selectedIndicator.setVisibility(View.VISIBLE);
                    colorHolder.badge.setVisibility(View.GONE);
                } else {
                    colorHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_style, parent
                , false);
        IconViewHolder holder = new IconViewHolder(this, view);
        // Holders are kept out of the recycle pool. Views changed by one binding, such as a
        // placeholder background or a disabled state, are therefore not handed to another
        // position.
        holder.setIsRecyclable(false);
        return holder;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
