/*
 * Sets the duration seek bar to the index that LightEffectStyleUtils.indexOfDuration finds for
 * mDurationValue in mDurationList, so the bar shows the stored duration as a position.
 */
package com.vivo.globalanimation.settings;

class LightEffectDurationRunnable implements Runnable {
    final LightEffectStyleSettingsActivity activity;

    LightEffectDurationRunnable(LightEffectStyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.mRsbDuration.setProgress(androidx.constraintlayout.motion.widget.LightEffectStyleUtils.indexOfDuration(this.activity.mDurationList, this.activity.mDurationValue));
    }
}
