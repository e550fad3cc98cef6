/*
 * One click handler shared by two screens and chosen by mode: mode 0 commits the USB style
 * screen's pending choice, and any other mode just closes the virtual light preview screen. In
 * mode 0 the temporary id and position become the applied ones, the confirm button is disabled,
 * the chosen cell is marked again on its page, the style is written to settings and reported. The
 * activity is stored as Object and cast inside each case, so the mode must match the activity
 * passed in, or the cast throws ClassCastException.
 */
package com.vivo.globalanimation.settings;

import android.app.Activity;
import android.content.Context;
import android.os.FtBuild;
import android.view.View;

import com.vivo.globalanimation.R;

import app.animation.VivoUtils;
import app.animation.GbaLog;
import app.animation.SettingsUtils;

class ApplyOrCloseClickListener implements View.OnClickListener {
    final Object activity;
    public int mode;

    public ApplyOrCloseClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ((UsbStyleSettingsActivity) activity).selectedStyleId = ((UsbStyleSettingsActivity) activity).tempSelectedId;
                ((UsbStyleSettingsActivity) activity).disableConfirm();
                GbaLog.debug("UsbStyleSettingsActivity", "apply button! selectedId=" + ((UsbStyleSettingsActivity) activity).selectedStyleId);
                ((UsbStyleSettingsActivity) activity).selectedPosition = ((UsbStyleSettingsActivity) activity).tempPosition;
                // A negative position means nothing was picked, so no page is marked. Positions
                // below pageSize are on page 0 and the rest on page 1; with pageSize 8, position
                // 10 marks page 1.
                if (((UsbStyleSettingsActivity) activity).selectedPosition >= 0) {
                    if (((UsbStyleSettingsActivity) activity).selectedPosition < ((UsbStyleSettingsActivity) activity).pageSize) {
                        ((UsbStyleSettingsActivity) activity).setTempSelection(0, ((UsbStyleSettingsActivity) activity).selectedPosition);
                    } else {
                        ((UsbStyleSettingsActivity) activity).setTempSelection(1, ((UsbStyleSettingsActivity) activity).selectedPosition);
                    }
                }
                SettingsUtils.setUsbStyle(((UsbStyleSettingsActivity) activity).context, ((UsbStyleSettingsActivity) activity).selectedStyleId);
                // -1 stands for no style. Any real id turns the master switch on with value 1,
                // while -1 only makes the settings recompute the enabled state.
                if (((UsbStyleSettingsActivity) activity).selectedStyleId != -1) {
                    SettingsUtils.setSwitchAll(((UsbStyleSettingsActivity) activity).context, 1);
                } else {
                    SettingsUtils.updateEnableState(((UsbStyleSettingsActivity) activity).context);
                    Context context = ((UsbStyleSettingsActivity) activity).context;
                }
                UsbStyleSettingsActivity.reportStyleId((UsbStyleSettingsActivity) activity);
                // The notice toast appears only when the ROM version is below 12.
                if (FtBuild.getRomVersion() < 12.0f) {
                    VivoUtils.showToast(((UsbStyleSettingsActivity) activity).context, ((UsbStyleSettingsActivity) activity).getString(R.string.text_global_animation_open_notice));
                }
                break;
            default:
                ((VirtualLightPreviewActivity) activity).finish();
                break;
        }
    }

    /**
     * Used by the USB style screen. The callback is not kept and the mode is always 0, so clicks
     * take the apply path.
     */
    public ApplyOrCloseClickListener(UsbStyleSettingsActivity activity, StylePageChangeCallback callback) {
        this.mode = 0;
        this.mode = 0;
        this.activity = activity;
    }
}
