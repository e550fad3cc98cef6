/*
 * Drives the alpha seek bar of LightEffectStyleSettingsActivity. Each progress step shows the
 * value as a percent, stores it in mAlphaValue, refreshes the preview animation and calls
 * allowApplyButton.
 */
package com.vivo.globalanimation.settings;

import android.widget.SeekBar;

import app.animation.GbaLog;

class LightEffectAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LightEffectStyleSettingsActivity activity;

    LightEffectAlphaSeekListener(LightEffectStyleSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * fromUser is not checked, so programmatic setProgress calls take the same path as drags,
     * including allowApplyButton.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.mTvAlphaPercent.setText(progress + "%");
        this.activity.mAlphaValue = progress;
        // With no preview view or an idle one, the animation is started. A running preview is
        // updated in place instead of restarted. For example, progress 40 shows "40%" and sets
        // mAlphaValue to 40.
        if (this.activity.mLevPreview == null || !this.activity.mLevPreview.isAnimating()) {
            this.activity.startAnim(0);
        } else {
            this.activity.updateAnim(0);
        }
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
