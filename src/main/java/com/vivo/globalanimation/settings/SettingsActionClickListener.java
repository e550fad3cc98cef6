/*
 * One click listener shared by two screens, with mode selecting the behavior. A nonzero mode
 * treats the held activity as LightEffectSettingsActivity and calls scrollTopBack through
 * reflection on lightFragment, or on virtualFragment when lightFragment is null. Mode 0 treats it
 * as GestureStyleSettingsActivity. There it shows the style dialog when the gesture_firstly_apply
 * system setting is 0 or unset and a style is pending, and otherwise applies the settings
 * directly.
 */
package com.vivo.globalanimation.settings;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import app.animation.GbaLog;

import com.vivo.globalanimation.GlobalAnimationApplication;

class SettingsActionClickListener implements View.OnClickListener {
    final Object activity;
    public int mode;

    public SettingsActionClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int mode = this.mode;
        boolean z = false;
        // The held activity must match the type the mode expects, or the cast throws
        // ClassCastException.
        if (mode != 0) {
            // Scroll the light effect settings page back to the top.
            Object fragment = ((LightEffectSettingsActivity) activity).lightFragment != null
                    ? ((LightEffectSettingsActivity) activity).lightFragment : ((LightEffectSettingsActivity) activity).virtualFragment;
            Class<?> cls = fragment.getClass();
            // getMethod finds only a public scrollTopBack with no parameters. A missing method, or
            // an exception thrown inside it, is caught and logged.
            try {
                cls.getMethod("scrollTopBack").invoke(fragment);
                return;
            } catch (Exception e) {
                GbaLog.debug("LightEffectSettingsActivity", " " + e.getMessage());
                return;
            }
        }
        // The default of 0 makes an absent setting count the same as an explicit 0, which leads to
        // the dialog path.
        if (Settings.System.getInt(GlobalAnimationApplication.getAppContext().getContentResolver(), "gesture_firstly_apply", 0) == 0) {
            z = true;
        }
        if (z && ((GestureStyleSettingsActivity) activity).tempSelectedId != -1) {
            GestureStyleSettingsActivity.showStyleDialog((GestureStyleSettingsActivity) activity);
        } else {
            GestureStyleSettingsActivity.applySettings((GestureStyleSettingsActivity) activity);
        }
    }

    /**
     * This constructor fixes mode to 0, the gesture-style path.
     */
    public SettingsActionClickListener(GestureStyleSettingsActivity activity, GestureStylePageChangeListener listener) {
        this.mode = 0;
        this.mode = 0;
        this.activity = activity;
    }
}
