package animation.picker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.animation.GbaLog;
import app.animation.VivoUtils;

import com.vivo.globalanimation.R;

/**
 * @ClassName: LightEffectTabViewHolder
 * @Description: 显示灯效类别的按钮
 */
class LightEffectTabViewHolder extends RecyclerView.ViewHolder {
    //标签
    TextView label;
    //按钮图标
    ImageView icon;

    LightEffectTabViewHolder(LightEffectTabAdapter adapter, View view) {
        super(view);
        label = view.findViewById(R.id.tab_label);
        icon = view.findViewById(R.id.icon);
        // Icon tint is decided once per holder. Color mode 0 clears the filter and any other mode
        // uses the system primary color.
        if(VivoUtils.isFuntouchOs13()){
            if(VivoUtils.getColorMode() == 0) {
                icon.clearColorFilter();
            }else {
                icon.setColorFilter(VivoUtils.getSystemPrimaryColor2());
            }
        }
        // Only on foldables that are not tall-screen, the label goes to VivoUtils.limitFontSize
        // with level 5. A missing label counts as failure. The result is only logged and nothing
        // depends on it.
        if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
            final Context context = adapter.context;
            final boolean isSuccess;
            if (this.label != null) {
                ArrayList<TextView> labels = new ArrayList<>();
                labels.add(this.label);
                isSuccess = VivoUtils.limitFontSize(context, labels, 5);
            } else {
                isSuccess = false;
            }
            GbaLog.debug("LightEffectTabAdapter", "LightEffectTab字体限制档位5档: " + isSuccess);
        }
    }
}
