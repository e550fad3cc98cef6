/*
 * Confirms the first gesture apply. It records in system settings that the prompt was accepted,
 * dismisses the dialog, applies the activity's settings and, on ROM 12 or later, shows a short
 * toast. The activity is held weakly, and if it is gone nothing is applied and only a debug line
 * is logged.
 */
package com.vivo.globalanimation.settings;

import android.content.DialogInterface;
import android.os.FtBuild;
import android.provider.Settings;
import android.widget.Toast;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.lang.ref.WeakReference;

import app.animation.GbaLog;

class GestureFirstApplyListener implements DialogInterface.OnClickListener {
    private WeakReference<GestureStyleSettingsActivity> activityRef;

    GestureFirstApplyListener(GestureStyleSettingsActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i2) {
        // gesture_firstly_apply is written as 1 before the activity is looked up, so the flag is
        // stored even when the activity is no longer reachable.
        Settings.System.putInt(GlobalAnimationApplication.getAppContext().getContentResolver(), "gesture_firstly_apply", 1);
        dialogInterface.dismiss();
        GestureStyleSettingsActivity activity = this.activityRef.get();
        if (activity != null) {
            GestureStyleSettingsActivity.applySettings(activity);
            // Below ROM 12 the settings are still applied but no toast is shown.
            if (FtBuild.getRomVersion() >= 12.0f) {
                Toast.makeText(activity, ((VivoBaseActivity) activity).getResources().getString(2131493001), 0).show();
                return;
            }
            return;
        }
        GbaLog.debug("GestureStyleSettingsActivity", " onClick: activity is null! ");
    }
}
