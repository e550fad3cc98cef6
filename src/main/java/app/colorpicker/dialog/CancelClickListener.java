/*
 * Routes a click by kind: 0 casts target to ColorPickerDialog and cancels it, and any other value
 * casts it to LightEffectStyleSettingsActivity and runs its back-button handler.
 */
package app.colorpicker.dialog;

import android.view.View;

import com.vivo.globalanimation.settings.LightEffectStyleSettingsActivity;

public final class CancelClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CancelClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind must agree with target's type, or the cast fails when the view is clicked.
        switch (this.kind) {
            case 0:
                ColorPickerDialog.onCancel((ColorPickerDialog) this.target, view);
                return;
            default:
                LightEffectStyleSettingsActivity.onBackButtonClick(
                        (LightEffectStyleSettingsActivity) this.target, view);
                return;
        }
    }
}
