/*
 * Routes a click by kind: 0 casts target to ColorPickerDialog and runs onConfirm, and any other
 * value casts it to LightEffectStyleSettingsActivity and runs onTitleBackClick.
 */
package app.colorpicker.dialog;

import android.view.View;

import com.vivo.globalanimation.settings.LightEffectStyleSettingsActivity;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ConfirmClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind must agree with target's type, or the cast fails on click.
        switch (this.kind) {
            case 0:
                ColorPickerDialog.onConfirm((ColorPickerDialog) this.target, view);
                return;
            default:
                LightEffectStyleSettingsActivity.onTitleBackClick(
                        (LightEffectStyleSettingsActivity) this.target, view);
                return;
        }
    }
}
