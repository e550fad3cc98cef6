/*
 * Turns brightness seek bar moves into color changes inside the owning ColorPickerDialog, reading
 * and writing its package-private fields directly. In single-color mode (colorType 0) it rebuilds
 * pendingColor from initialColor. In two-color mode (colorType 1) it rebuilds one entry of colors
 * from savedColors, choosing the entry by the picker's second-touch state. Results go to the
 * tinted preview image and to the dialog's callback.
 */
package app.colorpicker.dialog;

import android.graphics.Color;
import android.widget.SeekBar;

import com.vivo.globalanimation.colorpicker.MultiColorPickerView;

class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
    final ColorPickerDialog dialog;

    BrightnessChangeListener(ColorPickerDialog colorpickerdialog) {
        this.dialog = colorpickerdialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The HSV value channel is replaced, not scaled, and always from the unchanged base color,
        // so moving the bar back restores the earlier result: progress 40 gives value 0.4 whatever
        // the previous position was.
        if (this.dialog.colorType == 0) {
            float[] hsv = new float[3];
            Color.colorToHSV(this.dialog.initialColor, hsv);
            hsv[2] = ((float) progress) / 100.0f;
            this.dialog.pendingColor = Color.HSVToColor(hsv);
            if (this.dialog.secondaryColorView != null) {
                this.dialog.secondaryColorView.setColorFilter(this.dialog.pendingColor);
            }
            if (this.dialog.callback != null) {
                this.dialog.callback.onPreviewColor(this.dialog.pendingColor);
                this.dialog.callback.onBrightnessChanged(progress, this.dialog.seekBarColor, false);
            }
        } else if (this.dialog.colorType == 1) {
            float[] hsv = new float[3];
            if (this.dialog.colorPickerView instanceof MultiColorPickerView) {
                // A valid second touch means the second color is being edited, so only colors[1]
                // and the secondary image change; otherwise only colors[0] and the primary image
                // change.
                if (((MultiColorPickerView) this.dialog.colorPickerView).isSecondTouchValid()) {
                    Color.colorToHSV(this.dialog.savedColors[1], hsv);
                    hsv[2] = ((float) progress) / 100.0f;
                    this.dialog.colors[1] = Color.HSVToColor(hsv);
                    if (this.dialog.secondaryColorView != null) {
                        this.dialog.secondaryColorView.setColorFilter(this.dialog.colors[1]);
                    }
                } else {
                    Color.colorToHSV(this.dialog.savedColors[0], hsv);
                    hsv[2] = ((float) progress) / 100.0f;
                    this.dialog.colors[0] = Color.HSVToColor(hsv);
                    if (this.dialog.primaryColorView != null) {
                        this.dialog.primaryColorView.setColorFilter(this.dialog.colors[0]);
                    }
                }
                if (this.dialog.callback != null) {
                    this.dialog.callback.onBrightnessChanged(progress, this.dialog.seekBarColor,
                            ((MultiColorPickerView) this.dialog.colorPickerView).isSecondTouchValid());
                }
            }
            // Sent for type 1 even when the picker is not a MultiColorPickerView, in which case
            // colors is passed on unchanged.
            if (this.dialog.callback != null) {
                this.dialog.callback.onColorsChanged(this.dialog.colors);
            }
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
