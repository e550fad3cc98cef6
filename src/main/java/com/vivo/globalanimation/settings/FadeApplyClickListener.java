/*
 * Apply button of the fade style screen. It copies the temporary id and position into selectedId
 * and restoredPosition, disables the button, marks the chosen cell again on its page, saves the
 * colour fade style and reports it. The callback passed to the constructor is not kept.
 */
package com.vivo.globalanimation.settings;

import android.os.FtBuild;
import android.view.View;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.R;

import app.animation.VivoUtils;
import app.animation.GbaLog;
import app.animation.SettingsUtils;

class FadeApplyClickListener implements View.OnClickListener {
    final FadeStyleSettingsActivity activity;

    FadeApplyClickListener(FadeStyleSettingsActivity activity, StylePageChangeCallback stylePageChangeCallback) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectedId = this.activity.tempSelectedId;
        this.activity.disableConfirmButton();
        GbaLog.debug("FadeStyleSettingsActivity", "apply button! selectedId=" + this.activity.selectedId);
        this.activity.restoredPosition = this.activity.tempPosition;
        // A negative position skips the marking. Positions below pageSize belong to page 0 and the
        // others to page 1.
        if (this.activity.restoredPosition >= 0) {
            if (this.activity.restoredPosition < this.activity.pageSize) {
                this.activity.setTempSelectedPosition(0, this.activity.restoredPosition);
            } else {
                this.activity.setTempSelectedPosition(1, this.activity.restoredPosition);
            }
        }
        SettingsUtils.setColorFadeStyle(this.activity.contextRef, this.activity.selectedId);
        FadeStyleSettingsActivity.reportSelectedStyle(this.activity);
        // The notice toast is shown only below ROM version 12.
        if (FtBuild.getRomVersion() < 12.0f) {
            VivoUtils.showToast(this.activity.contextRef, ((VivoBaseActivity) this.activity).getString(R.string.text_global_animation_open_notice));
        }
    }
}
