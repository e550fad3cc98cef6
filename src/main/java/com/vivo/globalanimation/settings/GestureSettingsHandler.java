package com.vivo.globalanimation.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import util.Logger;

class GestureSettingsHandler extends Handler {
    final GestureStyleSettingsActivity activity;

    GestureSettingsHandler(GestureStyleSettingsActivity gestureStyleSettingsActivity, Looper looper) {
        super(looper);
        this.activity = gestureStyleSettingsActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        // Message 0 arrives 10 ms after the last seek step. With a style selected, progress goes
        // to the view and is stored in styleProgress under that style. A selectedStyle of -1 means
        // no style.
        if (message.what == 0) {
            if (this.activity.selectedStyle != -1) {
                Logger.debug("GestureStyleSettingsActivity", "onProgressChanged!");
                if (this.activity.gestureView.isSingleStyle) {
                    this.activity.gestureView.setProgress(this.activity.progress);
                } else {
                    this.activity.gestureView.setStyleProgress(this.activity.selectedStyle, this.activity.progress);
                }
                this.activity.styleProgress.put(this.activity.selectedStyle, this.activity.progress);
            } else {
                GestureStyleSettingsActivity.updateWithoutStyle(this.activity);
            }
        }
    }
}
