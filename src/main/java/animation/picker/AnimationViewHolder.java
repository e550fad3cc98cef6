/*
 * Holds the preview icon, label, selected mark and checkmark of one animation cell, looked up once
 * by id when the holder is created, so AnimationAdapter can rebind recycled cells without
 * repeating the lookups.
 */
package animation.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.globalanimation.R;
import com.vivo.globalanimation.widget.RoundRectImageView;

public final class AnimationViewHolder extends RecyclerView.ViewHolder{

    RoundRectImageView icon;
    ImageView checkMark;
    TextView label;
    View selectedMark;

    AnimationViewHolder(AnimationAdapter adapter, View v, ItemClickListener listener){
        super(v);
        icon = (RoundRectImageView)v.findViewById(R.id.preview);
        selectedMark = v.findViewById(R.id.selected_mark);
        checkMark = (ImageView)v.findViewById(R.id.checkmark);
        label = (TextView)v.findViewById(R.id.label);
    }
}
