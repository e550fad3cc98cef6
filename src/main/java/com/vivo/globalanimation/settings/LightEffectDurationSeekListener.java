/*
 * Turns a finished drag on the duration seek bar into a duration. The bar's position is an index
 * into mDurationList, and the entry there becomes mDurationValue. Only the end of a touch is
 * handled, so intermediate positions neither change the value nor restart the preview. After each
 * drag the preview is stopped and started again to play with the current duration.
 */
package com.vivo.globalanimation.settings;

import android.os.FtBuild;
import android.widget.SeekBar;

import app.animation.GbaLog;

class LightEffectDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LightEffectStyleSettingsActivity activity;

    LightEffectDurationSeekListener(LightEffectStyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        // From ROM 13 the position comes from getCurrentTickLevel, called through reflection.
        // Older ROMs read getProgress directly.
        if (FtBuild.getRomVersion() >= 13.0f) {
            try {
                // The seek bar on newer ROMs reports its tick level only through reflection
                int tickLevel = (Integer) this.activity.mRsbDuration.getClass().getMethod("getCurrentTickLevel").invoke(this.activity.mRsbDuration);
                GbaLog.debug("LightEffectStyleSettingsActivity", "Rom13 onStopTrackingTouch seekProgress = " + tickLevel);
                // allowApplyButton runs only when the chosen entry differs from the current value,
                // checked before mDurationValue is overwritten. Dropping the thumb back on the
                // same duration leaves it uncalled.
                if (this.activity.mDurationValue != this.activity.mDurationList.get(tickLevel)) {
                    this.activity.allowApplyButton();
                }
                this.activity.mDurationValue = this.activity.mDurationList.get(tickLevel);
            } catch (Exception unused) {
                // If the reflective call fails or the index is outside mDurationList,
                // mDurationValue keeps its old value. The preview is still restarted below.
                GbaLog.error("LightEffectStyleSettingsActivity", "VigourSeekBar getCurrentTickLevel e ");
            }
        } else {
            if (this.activity.mDurationValue != this.activity.mDurationList.get(seekBar.getProgress())) {
                this.activity.allowApplyButton();
            }
            this.activity.mDurationValue = this.activity.mDurationList.get(seekBar.getProgress());
        }
        // This log prints getProgress even on ROM 13, where the value was taken from the tick
        // level.
        GbaLog.info("LightEffectStyleSettingsActivity", androidx.appcompat.app.StringBuilderUtils.newBuilder("onStopTrackingTouch seekProgress = ").append(seekBar.getProgress()).toString());
        this.activity.stopAnim(false);
        this.activity.startAnim(0);
        GbaLog.info("LightEffectStyleSettingsActivity", androidx.appcompat.app.StringBuilderUtils.newBuilder("onStopTrackingTouch durationValue = ").append(this.activity.mDurationValue).toString());
    }
}
