/*
 * Selects the first tab of GestureStyleSettingsActivity. It paints the first tab text white and
 * the second black_use, then asks the activity to switch to tab 0.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

import com.vivo.app.VivoBaseActivity;
import com.vivo.globalanimation.R;

import app.animation.GbaLog;

class GestureLeftTabClickListener implements View.OnClickListener {
    final GestureStyleSettingsActivity activity;

    GestureLeftTabClickListener(GestureStyleSettingsActivity gestureStyleSettingsActivity, GestureStylePageChangeListener gestureStylePageChangeListener) {
        this.activity = gestureStyleSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // tabState 0 means the first tab is already current, so a repeat click returns before
        // logging, recoloring or switching.
        if (this.activity.tabState == 0) {
            return;
        }
        GbaLog.debug("GestureStyleSettingsActivity", "Left tab onClick");
        this.activity.firstTab.setTextColor(((VivoBaseActivity) this.activity).getResources().getColor(R.color.white, null));
        this.activity.secondTab.setTextColor(((VivoBaseActivity) this.activity).getResources().getColor(R.color.black_use, null));
        GestureStyleSettingsActivity.switchTab(this.activity, 0);
    }
}
