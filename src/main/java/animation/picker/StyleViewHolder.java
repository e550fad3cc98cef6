/*
 * Holds the icon, selected mark, checkmark and label of one style cell, and tints the checkmark
 * once at creation: when this check passes, colour mode 0 clears the colour filter and any other
 * mode applies getSystemPrimaryColor2(); otherwise the tint from the layout stays. Because the
 * tint is set only here, a recycled holder keeps the tint chosen when it was created.
 */
package animation.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.VivoUtils;

import com.vivo.globalanimation.R;

class StyleViewHolder extends RecyclerView.ViewHolder{

    ImageView checkMark;
    ImageView selectedMark;
    ImageView styleIcon;
    TextView label;

    StyleViewHolder(StyleAdapter adapter, View v){
        super(v);
        styleIcon = (ImageView)v.findViewById(R.id.style_icon);
        selectedMark = (ImageView)v.findViewById(R.id.style_selected_mark);
        checkMark = (ImageView)v.findViewById(R.id.style_checkmark);
        label = (TextView)v.findViewById(R.id.style_label);
        if(VivoUtils.isFuntouchOs13()){
            if(VivoUtils.getColorMode() == 0){
                checkMark.clearColorFilter();
            }else{
                checkMark.setColorFilter(VivoUtils.getSystemPrimaryColor2());
            }
        }
    }
}
