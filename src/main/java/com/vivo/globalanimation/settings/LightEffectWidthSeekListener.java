/*
 * Drives the width seek bar of LightEffectStyleSettingsActivity. Each progress step stores
 * mWidthValue, refreshes the preview and calls allowApplyButton, as the alpha bar does but without
 * a text label.
 */
package com.vivo.globalanimation.settings;

import android.widget.SeekBar;

import app.animation.GbaLog;

class LightEffectWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LightEffectStyleSettingsActivity activity;

    LightEffectWidthSeekListener(LightEffectStyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.mWidthValue = progress;
        // A missing or idle preview is started. A running one is updated, so the animation is not
        // restarted on every step.
        if (this.activity.mLevPreview == null || !this.activity.mLevPreview.isAnimating()) {
            this.activity.startAnim(0);
        } else {
            this.activity.updateAnim(0);
        }
        // This runs on every progress step, although the message names onStopTrackingTouch.
        GbaLog.info("LightEffectStyleSettingsActivity", androidx.appcompat.app.StringBuilderUtils.newBuilder("onStopTrackingTouch widthValue = ").append(this.activity.mWidthValue).toString());
        this.activity.allowApplyButton();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        GbaLog.debug("LightEffectStyleSettingsActivity", "onStopTrackingTouch");
    }
}
