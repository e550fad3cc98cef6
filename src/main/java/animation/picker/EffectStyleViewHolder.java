/*
 * Holds the preview, selection marker and badge views of one effect row. When
 * VivoUtils.isFuntouchOs13() is true, the badge is tinted once at creation. Color mode 0 clears
 * any filter so the drawable keeps its own colors, and any other mode tints it with the system
 * primary color.
 */
package animation.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.VivoUtils;

import com.vivo.globalanimation.R;

/**
 * @ClassName: EffectStyleViewHolder
 * @Description: 显示动画效果列表的ViewHolder类
 */
class EffectStyleViewHolder extends RecyclerView.ViewHolder {
    //动画效果预览图
    ImageView image;
    //选中标记
    ImageView selectedIndicator;
    //红点
    ImageView badge;

    EffectStyleViewHolder(EffectStyleAdapter adapter, View view) {
        super(view);
        image = view.findViewById(R.id.image);
        selectedIndicator = view.findViewById(R.id.selectedIndicator);
        badge = view.findViewById(R.id.badge);
        if(VivoUtils.isFuntouchOs13()){
            if(VivoUtils.getColorMode() == 0) {
                badge.clearColorFilter();
            }else {
                badge.setColorFilter(VivoUtils.getSystemPrimaryColor2());
            }
        }
    }
}
