/*
 * Holds the preview, selection marker and badge of one gesture row. When
 * VivoUtils.isFuntouchOs13() is true, the badge is tinted at creation: cleared for color mode 0
 * and given the system primary color otherwise.
 */
package animation.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.VivoUtils;

import com.vivo.globalanimation.R;

class GestureStyleViewHolder extends RecyclerView.ViewHolder {
    //动画效果预览图
    ImageView image;
    //选中标记
    ImageView selectedIndicator;
    //红点
    ImageView badge;

    GestureStyleViewHolder(GestureStyleAdapter adapter, View view) {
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
