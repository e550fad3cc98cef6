/*
 * Content observer that, on each change, reads whether the taskbar is shown. On a foldable device,
 * when the activity is not in fold-screen mode and has an apply view, it recomputes that view's
 * bottom margin. Any exception is caught and logged, so a failed lookup does not escape onChange.
 */
package com.vivo.globalanimation.settings;

import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.widget.RelativeLayout;

import app.animation.GbaLog;
import app.animation.VivoUtils;

import com.vivo.globalanimation.R;

class TaskbarShowObserver extends ContentObserver {
    final LightEffectStyleSettingsActivity activity;

    TaskbarShowObserver(LightEffectStyleSettingsActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean isSelfChange) {
        super.onChange(isSelfChange);
        int i;
        try {
            boolean isTaskBarShown = VivoUtils.isTaskBarShown();
            if (VivoUtils.isDeviceFold()
                    && !activity.foldScreen
                    && activity.mApply != null) {
                // The apply view's parent must be a RelativeLayout, or this cast throws; that
                // exception is caught by the handler below.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.mApply.getLayoutParams();
                // Below API 33, or with gesture navigation on, the margin starts from the base
                // dimension and is reduced by the taskbar height when the taskbar shows. For
                // example, a base of 48 and a taskbar of 20 give 28.
                if (Build.VERSION.SDK_INT < 33 || VivoUtils.isGestureNavigationOn(activity.getApplicationContext())) {
                    i = (int) activity.getResources().getDimension(R.dimen.gba_vivo_apply_layout_parent_margin);
                    layoutParams.bottomMargin = i;
                    if (isTaskBarShown) {
                        layoutParams.bottomMargin = Math.abs(i - VivoUtils.getTaskBarHeight());
                    }
                } else {
                    // Otherwise the margin is the distance between the base dimension and the
                    // taskbar or navigation bar height. For example, a base of 48 and a navigation
                    // bar of 60 give 12.
                    i = isTaskBarShown ? VivoUtils.getTaskBarHeight() : VivoUtils.getNavigationBarHeight(activity.getApplicationContext());
                    layoutParams.bottomMargin = Math.abs((int) activity.getResources().getDimension(R.dimen.gba_vivo_apply_layout_parent_margin) - i);
                }
                // The params are set back on the view so the new bottom margin takes effect.
                activity.mApply.setLayoutParams(layoutParams);
            }
            GbaLog.debug("LightEffectStyleSettingsActivity", "taskbar: show = " + isTaskBarShown);
        } catch (Exception e) {
            GbaLog.errorDetailed("LightEffectStyleSettingsActivity", "taskbar show SettingNotFoundException", e);
        }
    }
}
