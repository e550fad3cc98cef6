package animation.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.globalanimation.R;

class IconViewHolder extends RecyclerView.ViewHolder{

    ImageView badge;
    ImageView selectedIndicator;
    ImageView image;

    /**
     * Reads the same style_icon and style_checkmark ids as StyleViewHolder, exposed here as
     * image and badge.
     */
    IconViewHolder(ColorStyleAdapter adapter, View v){
        super(v);
        image = (ImageView)v.findViewById(R.id.style_icon);
        badge = (ImageView)v.findViewById(R.id.style_checkmark);
        selectedIndicator = (ImageView)v.findViewById(R.id.check_icon);
    }
}
