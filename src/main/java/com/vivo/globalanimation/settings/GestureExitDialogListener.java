/*
 * Dialog button handler that dismisses the dialog and then finishes GestureStyleSettingsActivity.
 */
package com.vivo.globalanimation.settings;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

class GestureExitDialogListener implements DialogInterface.OnClickListener {
    private WeakReference<GestureStyleSettingsActivity> activityRef;

    GestureExitDialogListener(GestureStyleSettingsActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i2) {
        dialogInterface.dismiss();
        // The activity is held weakly, so if it has already been collected the click only
        // dismisses the dialog.
        GestureStyleSettingsActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
