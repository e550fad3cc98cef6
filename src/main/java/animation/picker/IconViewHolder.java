package animation.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.globalanimation.R;

class IconViewHolder extends RecyclerView.ViewHolder{

    ImageView badgeView;
    ImageView checkView;
    ImageView iconView;

    /**
     * Reads the same style_icon and style_checkmark ids as StyleViewHolder, exposed here as
     * iconView and badgeView.
     */
    IconViewHolder(ColorStyleAdapter adapter, View v){
        super(v);
        iconView = (ImageView)v.findViewById(R.id.style_icon);
        badgeView = (ImageView)v.findViewById(R.id.style_checkmark);
        checkView = (ImageView)v.findViewById(R.id.check_icon);
    }
}
