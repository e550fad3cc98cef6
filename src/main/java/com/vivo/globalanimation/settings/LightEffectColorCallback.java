/*
 * Forwards each color picker event to LightEffectStyleSettingsActivity. Brightness changes,
 * cancel, single color preview and pick, and multi color preview and pick each map to one activity
 * method. The activity is held through a WeakReference, so the picker does not keep it alive. Each
 * callback first fetches it and drops the event if it has been collected.
 */
package com.vivo.globalanimation.settings;

import java.lang.ref.WeakReference;

import app.colorpicker.dialog.ColorPickerCallback;

class LightEffectColorCallback implements ColorPickerCallback {
    private WeakReference<LightEffectStyleSettingsActivity> activityRef;

    LightEffectColorCallback(LightEffectStyleSettingsActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override // colorpicker.ColorPickerCallback
    public void onBrightnessChanged(int i2, int i3, boolean z) {
        LightEffectStyleSettingsActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        // The three brightness arguments pass through to onBrightSeekBarChanged in the same order.
        activity.onBrightSeekBarChanged(i2, i3, z);
    }

    @Override // colorpicker.ColorPickerCallback
    public void onCancelled() {
        LightEffectStyleSettingsActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        activity.onColorCancel();
    }

    @Override // colorpicker.ColorPickerCallback
    public void onColorSelected(int i2) {
        LightEffectStyleSettingsActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        activity.onColorSelected(i2);
    }

    @Override // colorpicker.ColorPickerCallback
    public void onColorsChanged(int[] iArr) {
        LightEffectStyleSettingsActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        // onColorsChanged carries the in-progress multi color preview and goes to
        // onMultiColorPreview.
        activity.onMultiColorPreview(iArr);
    }

    @Override // colorpicker.ColorPickerCallback
    public void onColorsSelected(int[] iArr) {
        LightEffectStyleSettingsActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        // onColorsSelected carries the final multi color choice. The array is handed over as
        // received.
        activity.onMultiColorSelected(iArr);
    }

    @Override // colorpicker.ColorPickerCallback
    public void onPreviewColor(int i2) {
        LightEffectStyleSettingsActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        // The single color preview goes to the activity's onSingColorPreview.
        activity.onSingColorPreview(i2);
    }
}
