package com.vivo.globalanimation.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.animation.GbaLog;

class GestureSettingsHandler extends Handler {
    final GestureStyleSettingsActivity activity;

    GestureSettingsHandler(GestureStyleSettingsActivity gestureStyleSettingsActivity, Looper looper) {
        super(looper);
        this.activity = gestureStyleSettingsActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        // Message 0 arrives 10 ms after the last seek step. With a style selected, progress goes
        // to the view and is stored in particlesValues under that style. A tempSelectedId of -1
        // means no style.
        if (message.what == 0) {
            if (this.activity.tempSelectedId != -1) {
                GbaLog.debug("GestureStyleSettingsActivity", "onProgressChanged!");
                this.activity.gestureView.updateDuration(this.activity.progress);
                this.activity.particlesValues.put(this.activity.tempSelectedId, this.activity.progress);
            } else {
                GestureStyleSettingsActivity.resetPreviewIfNoneSelected(this.activity);
            }
        }
    }
}
