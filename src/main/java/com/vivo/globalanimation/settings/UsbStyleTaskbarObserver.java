/*
 * A content observer that moves the USB style screen's confirm button when the watched setting
 * changes, but only on folding devices that are not tall-screen. The bottom margin starts from the
 * base dimension and is reduced by the taskbar height, or with button navigation on API 33 or
 * later, by the navigation bar height when the taskbar is hidden. Failures are logged, and the
 * button keeps its current layout.
 */
package com.vivo.globalanimation.settings;

import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.vivo.globalanimation.R;

import app.animation.VivoUtils;
import app.animation.GbaLog;

class UsbStyleTaskbarObserver extends ContentObserver {
    final UsbStyleSettingsActivity activity;
    UsbStyleTaskbarObserver(UsbStyleSettingsActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            // Read first so the debug line reports the taskbar state even when no layout change
            // happens.
            boolean showTaskbar = VivoUtils.isTaskBarShown();
            if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen() && this.activity.confirmButton != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.confirmButton.getLayoutParams();
                if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
                    // Gesture navigation, or an API below 33, subtracts the taskbar height only
                    // when the taskbar is visible. Button navigation subtracts either the taskbar
                    // or the navigation bar height. Math.abs keeps the margin non-negative: a 40
                    // px base and a 56 px bar give 16.
                    if (Build.VERSION.SDK_INT < 33 || VivoUtils.isGestureNavigationOn(this.activity.getApplicationContext())) {
                        params.bottomMargin = (int) this.activity.getResources().getDimension(R.dimen.apply_button_margin_bottom);
                        if (showTaskbar) {
                            params.bottomMargin = Math.abs(params.bottomMargin - VivoUtils.getTaskBarHeight());
                        }
                    } else if (showTaskbar) {
                        params.bottomMargin = Math.abs(((int) this.activity.getResources().getDimension(R.dimen.apply_button_margin_bottom)) - VivoUtils.getTaskBarHeight());
                    } else {
                        params.bottomMargin = Math.abs(((int) this.activity.getResources().getDimension(R.dimen.apply_button_margin_bottom)) - VivoUtils.getNavigationBarHeight(this.activity.getApplicationContext()));
                    }
                }
                // Writing the params back triggers a relayout so the new margin takes effect.
                this.activity.confirmButton.setLayoutParams(params);
            }
            GbaLog.debug("UsbStyleSettingsActivity", "taskbar: show = " + showTaskbar);
        } catch (Exception e) {
            GbaLog.errorDetailed("UsbStyleSettingsActivity", "taskbar show SettingNotFoundException", e);
        }
    }
}
