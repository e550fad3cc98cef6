/*
 * A content observer that re-lays out the fade style screen's confirm button when the watched
 * setting changes, but only on folding devices that are not tall-screen. The bottom margin is
 * rebuilt from the base dimension and the taskbar height. With button navigation on API 33 or
 * later, the navigation bar height is used when the taskbar is hidden. Any exception is logged,
 * and the button keeps its old layout.
 */
package com.vivo.globalanimation.settings;

import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.vivo.globalanimation.R;

import app.animation.VivoUtils;
import app.animation.GbaLog;

class FadeStyleTaskbarObserver extends ContentObserver {
    final FadeStyleSettingsActivity activity;

    FadeStyleTaskbarObserver(FadeStyleSettingsActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            // The taskbar state is read before the device check so the log line below always
            // reports it.
            boolean showTaskbar = VivoUtils.isTaskBarShown();
            if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen() && this.activity.confirmButton != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.confirmButton.getLayoutParams();
                if (VivoUtils.isDeviceFold() && !VivoUtils.isTallScreen()) {
                    // Below API 33, or with gesture navigation, the margin starts from the base
                    // dimension and drops by the taskbar height only when the taskbar shows.
                    // Otherwise the taskbar height, or the navigation bar height when the taskbar
                    // is hidden, is subtracted. Math.abs keeps the result non-negative: a 48 px
                    // base with a 64 px taskbar gives 16.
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
                // Setting the params back requests a new layout. Editing the fields alone would
                // not move the button.
                this.activity.confirmButton.setLayoutParams(params);
            }
            GbaLog.debug("FadeStyleSettingsActivity", "taskbar: show = " + showTaskbar);
        } catch (Exception e) {
            GbaLog.errorDetailed("FadeStyleSettingsActivity", "taskbar show SettingNotFoundException", e);
        }
    }
}
