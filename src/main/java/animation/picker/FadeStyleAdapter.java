/*
 * Shows one page of fade styles at a time. The adapter covers only the slice of styles for
 * pageIndex, and each row's page-relative position is turned into a list index before binding.
 * Each row has a preview, a name label, a selection marker and a badge; selected and highlighted
 * rows are held as list indices and drawn apart. The highlighted row's label scrolls as a marquee
 * in an accent color, while other labels are black or white depending on night mode. Clicks go
 * through a FadeStyleClickListener to the OnStyleItemClickListener in listener.
 */
package animation.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.SettingsUtils;
import app.animation.VivoUtils;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.bean.FadeStyleBean;

import java.util.List;

public class FadeStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文
    private Context context;
    //风格列表
    private List<FadeStyleBean> styles;
    //点击事件
    OnStyleItemClickListener listener;
    //当前选择
    private int selectedPosition;
    //当前高亮显示
    private int highlightPosition;
    //当前页号
    private int pageIndex;
    //每页展示条目数
    private int pageSize;

    public FadeStyleAdapter(Context context, List<FadeStyleBean> styles,
                            OnStyleItemClickListener listener,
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
     * The last page returns what is left and earlier pages return a full page. With 11 styles and
     * pageSize 4, pages 0 and 1 give 4 rows and page 2 gives 11 − 8 = 3.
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
        if (holder instanceof FadeStyleViewHolder) {
            if (styles == null || styles.size() <= 0 || styles.get(position) == null) {
                return;
            }
            FadeStyleViewHolder viewHolder = (FadeStyleViewHolder) holder;
            // 换算为列表中的位置
            if (this.pageIndex >= 0) {
                // On page 2 with pageSize 4, row 1 becomes list index 9; selectedPosition and
                // highlightPosition are compared against this index.
                position += this.pageIndex * this.pageSize;
            }
            FadeStyleBean bean = styles.get(position);
            viewHolder.image.setImageResource(bean.getDrawableId());
            viewHolder.label.setText(context.getResources().getString(bean.getName()));
            // Every branch sets both the marker and the badge, so a reused holder keeps nothing
            // from its previous row.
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
            // Base label color for this row; the highlight branch below may replace it.
            boolean isNightMode = SettingsUtils.isNightModeUsed();
            int textColor;
            if (isNightMode) {
               // 夜间模式
                textColor = 0xFFFFFFFF; // 白色
                viewHolder.label.setTextColor(textColor);

            } else {
               // 日间模式
                textColor = 0xFF000000; // 黑色
                viewHolder.label.setTextColor(textColor);
            }
            // 高亮item文本跑马灯效果
            if(highlightPosition == position) {
                // A TextView marquee runs only while the view is selected, so selection is set
                // together with MARQUEE ellipsizing.
                viewHolder.label.setSelected(true);
                viewHolder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                viewHolder.label.setSelected(true);
                // The accent is slide_elastic unless VivoUtils.isFuntouchOs13() is true and the
                // color mode is not 0; in that case the system primary color is used.
                if (VivoUtils.isFuntouchOs13() && VivoUtils.getColorMode() == 0) {
                    viewHolder.label.setTextColor(context.getColor(R.color.slide_elastic));
                } else if (VivoUtils.isFuntouchOs13() && VivoUtils.getColorMode() != 0) {
                    viewHolder.label.setTextColor(VivoUtils.getSystemPrimaryColor2());
                } else if (!VivoUtils.isFuntouchOs13()) {
                    viewHolder.label.setTextColor(context.getColor(R.color.slide_elastic));
                }
            }else{
                // Marquee, selection and color are reset on rows that are not highlighted, since a
                // reused holder may still carry them from a highlighted row.
                viewHolder.label.setSelected(false);
                viewHolder.label.setEllipsize(null);
                viewHolder.label.setSelected(false);
                viewHolder.label.setTextColor(textColor);
            }

            // A new forwarder is made on every bind, and it reads the adapter's listener only when
            // clicked.
            viewHolder.itemView.setOnClickListener(new FadeStyleClickListener(FadeStyleAdapter.this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fade_style, parent, false);
        return new FadeStyleViewHolder(this, view);
    }

    /**
     * Returned as a list index, not as a page-relative position.
     */
    public int getHighlightPosition() {
        return highlightPosition;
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
