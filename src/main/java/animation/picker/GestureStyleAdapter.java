/*
 * Shows one page of gesture animation previews. The adapter exposes only the slice of styles for
 * pageIndex and maps each row to its list index. Selected and highlighted rows are list indices,
 * drawn with a selection marker and a badge respectively, and each setter rebinds every row.
 * Clicks pass through a GestureStyleClickListener to the OnGestureItemClickListener in listener.
 */
package animation.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.GestureStyleBean;

import java.util.List;

public class GestureStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文
    private Context context;
    //手势动画列表
    private List<GestureStyleBean> styles;
    //点击事件
    OnGestureItemClickListener listener;
    //当前选择
    private int selectedPosition;
    //当前高亮显示
    private int highlightPosition;
    //当前页号
    private int pageIndex;
    //每页展示条目数
    private int pageSize;

    public GestureStyleAdapter(Context context, List<GestureStyleBean> styles,
                               OnGestureItemClickListener listener,
                               int selectedPosition,
                               int pageIndex,
                               int pageSize) {
        this.context = context;
        this.styles = styles;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.highlightPosition = selectedPosition;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * The last page returns the remainder and earlier pages return pageSize. With 10 styles and
     * pageSize 6, page 0 gives 6 rows and page 1 gives 4.
     */
    @Override
    public int getItemCount() {
        //当前页剩余元素个数
        if (this.styles.size() <= (this.pageIndex + 1) * this.pageSize) {
            return this.styles.size() - this.pageIndex * this.pageSize;
        } else { //整页元素个数
            return this.pageSize;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GestureStyleViewHolder) {
            if (styles == null || styles.size() <= 0 || styles.get(position) == null) {
                return;
            }
            GestureStyleViewHolder viewHolder = (GestureStyleViewHolder) holder;
            // 换算为列表中的位置
            if (this.pageIndex >=0) {
                // Row 2 on page 1 with pageSize 6 becomes list index 8, the value compared with
                // selectedPosition and highlightPosition.
                position += this.pageIndex * this.pageSize;
            }
            GestureStyleBean bean = styles.get(position);
            viewHolder.image.setImageResource(bean.getDrawableId());
            // Both states show the marker and the badge, highlight alone shows the badge, and
            // selection alone shows the marker. Each branch sets both views, so reused holders
            // start clean.
            if (selectedPosition == position
                    && highlightPosition == position) {
                viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.VISIBLE);
            } else if (highlightPosition  == position) {
                viewHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                viewHolder.badge.setVisibility(View.VISIBLE);
            } else if (selectedPosition == position) {
                viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
            } else { //默认样式
                viewHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
            }
            // A fresh forwarder is made on every bind; it reads listener only at click time.
            viewHolder.itemView.setOnClickListener(new GestureStyleClickListener(GestureStyleAdapter.this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gesture_style, parent, false);
        return new GestureStyleViewHolder(this, view);
    }

    /**
     * List index of the highlighted gesture, which callers can use to map back into styles.
     */
    public int getHighlightPosition() {
        return highlightPosition;
    }

    /**
     * Both setters rebind all rows, so the old row and the new row are both redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
        notifyDataSetChanged();
    }


}
