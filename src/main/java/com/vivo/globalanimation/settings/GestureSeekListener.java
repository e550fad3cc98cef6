package com.vivo.globalanimation.settings;

import android.widget.SeekBar;

import app.animation.GbaLog;

class GestureSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GestureStyleSettingsActivity activity;

    GestureSeekListener(GestureStyleSettingsActivity gestureStyleSettingsActivity, GestureStylePageChangeListener gestureStylePageChangeListener) {
        this.activity = gestureStyleSettingsActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i2, boolean z) {
        // Each step replaces any pending message 0 with one due in 10 ms, so fast steps apply only
        // the last progress.
        this.activity.progress = i2;
        this.activity.uiHandler.removeMessages(0);
        this.activity.uiHandler.sendEmptyMessageDelayed(0, 10L);
        // A change is marked once per touch: trackingTouch is set when the touch starts and
        // cleared at the first differing step. particlesValues must hold tempSelectedId, or
        // intValue throws NullPointerException.
        if (this.activity.progress != ((Integer) this.activity.particlesValues.get(Integer.valueOf(this.activity.tempSelectedId))).intValue() && this.activity.trackingTouch) {
            GestureStyleSettingsActivity.enableApplyButton(this.activity);
            this.activity.applyLocked = true;
            this.activity.trackingTouch = false;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.trackingTouch = true;
        GbaLog.debug("GestureStyleSettingsActivity", "onStartTrackingTouch");
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        GbaLog.debug("GestureStyleSettingsActivity", "onStopTrackingTouch");
    }
}
